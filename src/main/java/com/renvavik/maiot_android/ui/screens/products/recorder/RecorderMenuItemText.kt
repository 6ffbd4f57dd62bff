/*
 * The label of the recorder page's top-bar menu item (AudioContentLambda2 kind 2, whose click hands
 * the card on to the product-manage page): the product-manage glyph and text of RecorderLambdas
 * variant 2.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

val menuItemText: Function2<Any?, Any?, Any?> = RecorderLambdas(2)
