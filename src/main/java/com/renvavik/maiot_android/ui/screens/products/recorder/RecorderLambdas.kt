/*
 * Acts as one of many two-argument lambdas, chosen by a fixed variant number: small Compose UI
 * pieces, lazy-list key builders, a saved-state collector, coroutine-context folding steps and
 * savers that pack values into saveable forms. For the drawing variants, invoke gets the Composer
 * and the change-flags integer and passes both to runContent. runContent casts the @Composable
 * block to its (Composer, Int) form and calls it. Those variants therefore work only when called
 * during composition with exactly those two arguments. The other variants cast their arguments to
 * the types they expect, and any other type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvavik.maiot_android.ui.screens.products.recorder

import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_common.zc
import com.google.android.gms.internal.mlkit_vision_barcode.qc
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import saveable.SaveScope
import saveable.SavedStateStore
import style.FloatPair
import style.WrappedValue
import text.AnnotatedText
import text.TextSavers
import theme.AppColors
import theme.AppFontFamilies
import androidx.compose.ui.graphics.f
import androidx.compose.ui.graphics.g
import com.renvavik.maiot_android.utils.OtgFileItem

/**
 * variant is set once at construction, so each instance keeps one behavior; any value outside 0 to
 * 28 falls through to the final branch, which expects a FloatPair.
 */
class RecorderLambdas(val variant: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Drawing variants return Unit after emitting their UI, while key, saver and context variants
     * return the value they compute.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = when (variant) {
        0 -> { runContent(o, o1) {
 Text("删除文件", color = Color.g, fontSize = ke.b(16)) }; Unit }
        1 -> { runContent(o, o1) {
 Text("\ue615", color = Color.g, fontSize = ke.b(20), fontFamily = AppFontFamilies.iconFont) }; Unit }
        2 -> { runContent(o, o1) {
 // An icon glyph, then an 8dp gap, then a label in the secondary text color; the row is only as
 // wide as its children.
 Row(verticalAlignment = Alignment.CenterVertically) {
        Text("\ue648", color = AppColors.primary, fontSize = ke.b(18), fontFamily = AppFontFamilies.iconFont)
        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
        Text(sc.b(currentComposer, R.string.recorder_product_manage), color = AppColors.textSecondary, fontSize = ke.b(14))
    } }; Unit }
        3 -> { runContent(o, o1) {
 Text(sc.b(currentComposer, R.string.icon_ble_recorder_mic), fontSize = ke.b(24), fontFamily = AppFontFamilies.iconFont) }; Unit }
        4 -> { runContent(o, o1) {
 Icon(qc.a(), sc.b(currentComposer, R.string.common_back), Modifier.size(22.dp), Color.f) }; Unit }
        5 -> { runContent(o, o1) {
 // Same layout as variant 2, with a different glyph and label.
 Row(verticalAlignment = Alignment.CenterVertically) {
        Text("\ued8f", color = AppColors.primary, fontSize = ke.b(18), fontFamily = AppFontFamilies.iconFont)
        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
        Text(sc.b(currentComposer, R.string.common_translate_language), color = AppColors.textSecondary, fontSize = ke.b(14))
    } }; Unit }
        6 -> { runContent(o, o1) {
 // Unlike variants 2 and 5, this row spans the full width and centers its content, and the label
 // uses the primary text color at medium weight.
 Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text("\ue648", color = AppColors.primary, fontSize = ke.b(22), fontFamily = AppFontFamilies.iconFont)
        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
        Text(sc.b(currentComposer, R.string.recorder_product_manage), color = AppColors.textPrimary, fontSize = ke.b(14), fontWeight = FontWeight.Medium)
    } }; Unit }
        7 -> { runContent(o, o1) {
 Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text("\ue620", color = AppColors.primary, fontSize = ke.b(20), fontFamily = AppFontFamilies.iconFont)
        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
        Text(sc.b(currentComposer, R.string.ble_recorder_device_settings), color = AppColors.textPrimary, fontSize = ke.b(14), fontWeight = FontWeight.Medium)
    } }; Unit }
        8 -> { runContent(o, o1) {
 Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text("\ue6cb", color = AppColors.primary, fontSize = ke.b(25), fontFamily = AppFontFamilies.iconFont)
        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
        Text(sc.b(currentComposer, R.string.ble_recorder_factory_reset), color = AppColors.textPrimary, fontSize = ke.b(14), fontWeight = FontWeight.Medium)
    } }; Unit }
        9 -> { runContent(o, o1) {
 Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text("\ue609", color = AppColors.primary, fontSize = ke.b(22), fontFamily = AppFontFamilies.iconFont)
        androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
        Text(sc.b(currentComposer, R.string.ble_recorder_clear_memory), color = AppColors.textPrimary, fontSize = ke.b(14), fontWeight = FontWeight.Medium)
    } }; Unit }
        // Builds a list key from position and file name, e.g. index 3 and name "a.wav" give
        // "dev_3_a.wav"; the index keeps two files with the same name apart.
        10 -> { val index: Int = o as Int
 val item: DeviceFileItem = o1 as DeviceFileItem
 "dev_${index}_${item.name}" }
        // The key depends only on the index, so index 2 always gives "otg_2".
        11 -> { val index: Int = o as Int
 "otg_$index" }
        12 -> { runContent(o, o1) {
 Icon(qc.a(), "返回", Modifier.size(20.dp), AppColors.primary) }; Unit }
        13 -> { runContent(o, o1) {
 Icon(qc.a(), "返回", Modifier.size(20.dp), AppColors.primary) }; Unit }
        14 -> { runContent(o, o1) {
 Text(sc.b(currentComposer, R.string.settings_delete_account)) }; Unit }
        15 -> { runContent(o, o1) {
 Text(sc.b(currentComposer, R.string.settings_current_password)) }; Unit }
        16 -> { runContent(o, o1) {
 Text(sc.b(currentComposer, R.string.settings_delete_account_completed)) }; Unit }
        17 -> { runContent(o, o1) {
 Text(sc.b(currentComposer, R.string.settings_delete_account_completed_message)) }; Unit }
        // The first argument is ignored; the store's savedStates map is changed in place, not
        // copied.
        18 -> { val store: SavedStateStore = o1 as SavedStateStore
 val savedStates = store.savedStates
          // Stores each registry's saved values, dropping keys whose registry saved nothing
          store.registries.forEach { key, registry ->
              val saved = registry.performSave()
              if (saved.isEmpty()) savedStates.remove(key) else savedStates.put(key, saved)
          }
          // Keys in savedStates that no registry owns are never touched; if the map ends up empty,
          // the result is null rather than an empty map.
          if (savedStates.isEmpty()) null else savedStates }
        // Returns the second argument as is and ignores the first.
        19 -> { o1 }
        20 -> { if ((o as String).isEmpty()) (o1 as CoroutineContext.Element).toString() else "$o, $o1" }
        21 -> { (o as CoroutineContext).plus(o1 as CoroutineContext.Element) }
        // Ignores the second argument; the first must be a Boolean or the cast throws.
        22 -> { o as Boolean }
        // CoroutineContext.plus replaces any element already held under the same key, so the
        // element added later wins.
        23 -> { (o as CoroutineContext).plus(o1 as CoroutineContext.Element) }
        24 -> { (o as CoroutineContext).plus(o1 as CoroutineContext.Element) }
        // Increments a counter, e.g. 4 gives 5; at Int.MAX_VALUE it wraps to Int.MIN_VALUE.
        25 -> { val count: Int = o as Int
 count + 1 }
        26 -> { runContent(o, o1) {
 Text(sc.b(currentComposer, R.string.product_manage_unbind), modifier = Modifier.padding(12.dp, 6.dp), color = AppColors.primary, fontSize = ke.b(13)) }; Unit }
        // Packs the plain text first and the spans, saved through spanListSaver in this scope,
        // second; restoring code must read them in that order.
        27 -> { val scope: SaveScope = o as SaveScope
 val value: AnnotatedText = o1 as AnnotatedText
 zc.a(arrayOf<Any?>(value.text, TextSavers.save(value.spans, TextSavers.spanListSaver, scope))) }
        // Unwraps the WrappedValue and returns its value; the first argument is unused.
        28 -> { (o1 as WrappedValue).value }
        else -> { val pair: FloatPair = o1 as FloatPair
 // Stores first, then second, e.g. a pair of 1.5f and 2f becomes [1.5, 2.0], so restoring code
 // must keep that order.
 zc.a(arrayOf<Float>(pair.first, pair.second)) }
    }

    companion object {
        /** The content type of an OTG file row (ContentTypeLookup2): all rows are of one type. */
        @JvmField
        val contentType: (OtgFileItem) -> Any = { _ -> "otg" }
    }

    /** Runs composable content with the composer and change flags passed to [invoke]. */
    @Suppress("UNCHECKED_CAST")
    private fun runContent(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }
}
