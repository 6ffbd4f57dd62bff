/*
 * The cached "Filled.Warning" icon (material-icons' _warning backing field) under its obfuscated
 * name: app.ui.lambda.ComposeLambda kind 2 builds the icon once and keeps it in a.
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.ui.graphics.vector.ImageVector

object jd {
    @JvmField
    var a: ImageVector? = null
}
