package com.renvavik.maiot_android.ui.components
