// MutableInteractionSource under its obfuscated name.
package androidx.compose.foundation.interaction

typealias m_2 = MutableInteractionSource
