// ColumnScope under its obfuscated name (content-lambda receiver).
package androidx.compose.foundation.layout

typealias d0_2 = ColumnScope
