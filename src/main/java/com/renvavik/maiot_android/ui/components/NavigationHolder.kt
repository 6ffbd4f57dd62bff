package com.renvavik.maiot_android.ui.components

/** Holds the add-device page's step dispatcher: ActionLambda case 5 hands it the flow action to run. */
class NavigationHolder(@JvmField val dispatch: (Function0<*>) -> Unit)
