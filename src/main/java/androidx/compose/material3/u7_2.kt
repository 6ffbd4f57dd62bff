// SheetState under its obfuscated name.
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

typealias u7_2 = SheetState
