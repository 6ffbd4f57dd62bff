/*
 * Pairs an integer setting value with its display label.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

data class SettingOption(val value: Int, val label: String)
