// RowMeasurePolicy (internal) under its obfuscated name, as the MeasurePolicy that f2.a returns.
package androidx.compose.foundation.layout

import androidx.compose.ui.layout.MeasurePolicy

typealias h2_2 = MeasurePolicy
