// PasswordVisualTransformation under its obfuscated name.
package androidx.compose.ui.text.input

typealias u_2 = PasswordVisualTransformation
