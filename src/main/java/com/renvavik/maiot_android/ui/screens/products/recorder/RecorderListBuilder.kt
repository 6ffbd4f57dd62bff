package com.renvavik.maiot_android.ui.screens.products.recorder
