package com.renvavik.maiot_android.ui.screens.device

/** The machine-code add flow's step actions (2: search again, 3: read again) under the name ActionLambda uses. */
typealias AddFlowAction = DeviceFlowAction
