// One entry of the sign-in screen's language menu (AuthLayouts.authScreen): the language code and its label.
package language

data class LanguageOption(val code: String, val label: String)
