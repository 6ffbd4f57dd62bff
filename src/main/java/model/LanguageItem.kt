/*
 * Lets model code name language.LanguageItem without importing its package.
 */
package model

typealias LanguageItem = language.LanguageItem
