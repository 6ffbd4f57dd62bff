/* The texts of RecorderPanelLambda's dropdown items (edit, delete, copy, more) as compiled composable lambdas. */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

/**
 * The unchecked casts give each composableLambdaInstance result the Function2<Composer, Int, Unit>
 * shape, so callers invoke it with a composer and a changed mask.
 */
@Suppress("UNCHECKED_CAST")
object RecorderComposableSingletons {
    /**
     * Each label lambda is created once, when the object initializes, with key -1 and tracked set
     * to false, so every dropdown shares the same instance.
     */
    @JvmField
    val editMenuItemText: Function2<Composer, Int, Unit> = composableLambdaInstance(-1, false) @Composable { Text(stringResource(R.string.common_edit)) } as Function2<Composer, Int, Unit>

    /**
     * stringResource runs when the lambda is invoked, so the label resolves in the caller's locale
     * at composition time, not when the object was created.
     */
    @JvmField
    val deleteMenuItemText: Function2<Composer, Int, Unit> = composableLambdaInstance(-1, false) @Composable { Text(stringResource(R.string.common_delete)) } as Function2<Composer, Int, Unit>

    @JvmField
    val copyMenuItemText: Function2<Composer, Int, Unit> = composableLambdaInstance(-1, false) @Composable { Text(stringResource(R.string.common_copy)) } as Function2<Composer, Int, Unit>

    @JvmField
    val moreMenuItemText: Function2<Composer, Int, Unit> = composableLambdaInstance(-1, false) @Composable { Text(stringResource(R.string.common_more)) } as Function2<Composer, Int, Unit>
}
