// ScrollState under its obfuscated name.
package androidx.compose.foundation

typealias h3_2 = ScrollState
