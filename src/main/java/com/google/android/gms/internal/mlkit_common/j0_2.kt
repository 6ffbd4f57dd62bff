// LazyDslKt under its obfuscated name: a = LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement,
// horizontalAlignment, flingBehavior, userScrollEnabled, content) with an explicit composer and the default mask.
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The suppression covers the cast of the untyped content lambda to a LazyListScope receiver
 * lambda.
 */
@Suppress("UNCHECKED_CAST")
object j0_2 {
    /**
     * Each set bit in defaults replaces one argument with LazyColumn's default: 1 modifier, 2
     * state, 4 contentPadding, 8 reverseLayout, 16 verticalArrangement, 32 horizontalAlignment, 64
     * flingBehavior, 128 userScrollEnabled. With its bit clear, each of state, contentPadding,
     * verticalArrangement, horizontalAlignment and flingBehavior must be non-null, or the !!
     * throws.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, reverseLayout: Boolean,
        verticalArrangement: Arrangement.Vertical?, horizontalAlignment: Alignment.Horizontal?, flingBehavior: FlingBehavior?,
        userScrollEnabled: Boolean, content: Function1<*, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        // reverse is worked out first because the default arrangement depends on it: defaults 24
        // (bits 8 and 16) gives reverse false and Arrangement.Top, while defaults 16 with
        // reverseLayout true gives reverse true and Arrangement.Bottom.
        val body: @Composable () -> Unit = {
            val reverse = defaults and 8 == 0 && reverseLayout
            LazyColumn(
                if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 2 != 0) rememberLazyListState() else state!!,
                if (defaults and 4 != 0) PaddingValues(0.dp) else contentPadding!!,
                reverse,
                if (defaults and 16 != 0) (if (!reverse) Arrangement.Top else Arrangement.Bottom) else verticalArrangement!!,
                if (defaults and 32 != 0) Alignment.Start else horizontalAlignment!!,
                if (defaults and 64 != 0) ScrollableDefaults.flingBehavior() else flingBehavior!!,
                defaults and 128 != 0 || userScrollEnabled,
                content = content as LazyListScope.() -> Unit,
            )
        }
        // Only the lowest bit of changed is passed on to the lambda.
        composableLambdaInstance(-1_406_000_420, true, body).invoke(composer, changed and 1)
    }
}
