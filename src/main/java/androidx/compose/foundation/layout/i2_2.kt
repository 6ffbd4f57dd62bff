// RowScope under its obfuscated name (content-lambda receiver).
package androidx.compose.foundation.layout

typealias i2_2 = RowScope
