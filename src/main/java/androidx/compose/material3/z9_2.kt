// Typography under its obfuscated name; fields in declaration order: h = titleMedium, l = bodySmall.
package androidx.compose.material3

import androidx.compose.ui.text.TextStyle

typealias z9_2 = Typography

val Typography.h: TextStyle get() = titleMedium

val Typography.l: TextStyle get() = bodySmall
