// PaddingValues under its obfuscated name (Scaffold content parameter).
package androidx.compose.foundation.layout

typealias z1_2 = PaddingValues
