/*
 * Builds seven fixed composable slots once, when the object loads. Some are text labels taken from
 * string resources and the rest are filled Material icons, each under its own group key. The
 * labels look up their string at composition time, so the text comes from the resources in effect
 * then.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

/**
 * The fixed labels and icons of the files sheet's rows (RecorderBottomSheetContent): play (a, b),
 * transcribe (c), share (d, e), delete (f, g).
 */
object ManagerFailure {
    /**
     * These fields are shared instances, so every row that shows them reuses the same lambda
     * instead of creating a new one.
     */
    @JvmField val a: ComposableLambda = label(-1_180_000_001, R.string.ble_recorder_play)
    @JvmField val b: ComposableLambda = icon(-1_180_000_002, Icons.Filled.PlayArrow)
    @JvmField val c: ComposableLambda = icon(-1_180_000_003, Icons.Filled.Create)
    @JvmField val d: ComposableLambda = label(-1_180_000_004, R.string.common_share)
    @JvmField val e: ComposableLambda = icon(-1_180_000_005, Icons.Filled.Share)
    @JvmField val f: ComposableLambda = label(-1_180_000_006, R.string.recorder_delete_file)
    @JvmField val g: ComposableLambda = icon(-1_180_000_007, Icons.Filled.Delete)

    /**
     * Created untracked (false), since the only value it captures is the resource id, which never
     * changes after creation.
     */
    private fun label(key: Int, text: Int): ComposableLambda {
        val body: @Composable () -> Unit = { Text(stringResource(text)) }
        return composableLambdaInstance(key, false, body)
    }

    /**
     * The content description is null, so screen readers pass over the icon and treat it as
     * decoration.
     */
    private fun icon(key: Int, image: ImageVector): ComposableLambda {
        val body: @Composable () -> Unit = { Icon(image, null) }
        return composableLambdaInstance(key, false, body)
    }
}
