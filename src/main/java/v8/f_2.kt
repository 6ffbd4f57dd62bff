// kotlin.text.Regex under its obfuscated name: a = matches.
package v8

typealias f_2 = Regex

fun Regex.a(input: CharSequence): Boolean = matches(input)
