// PaddingValuesImpl (internal): a2_2(start, top, end, bottom) in dp = PaddingValues(start, top, end, bottom).
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.dp

class a2_2(start: Float, top: Float, end: Float, bottom: Float) :
    PaddingValues by PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
