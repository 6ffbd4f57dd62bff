/*
 * Lets this package use language.LanguageItem under the simple name LanguageItem.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

typealias LanguageItem = language.LanguageItem
