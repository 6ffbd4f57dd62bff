/*
 * Provides one Function2 object that renders one of eleven pieces of recorder and device UI, and
 * switchId picks which one. Each constructor either fixes switchId or takes it as a parameter, and
 * places up to four captured values into arg1 to arg4. Later, invoke receives the composer as p1
 * and an Int of change bits as p2. It casts the slots to the types the chosen branch expects, then
 * either draws content or forwards it. Branches 1 to 4, 8 and the default forward to screen
 * composables, while branches 0, 5, 6, 7 and 9 build their content inline, test bits of p2 first
 * and keep click callbacks in the composer. Slot order must agree between a constructor and its
 * branch, because a wrong pairing only fails at the casts inside invoke.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.Y
import androidx.compose.runtime.c0
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.compose.animation.a
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isPanelVisible
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isSelected
import androidx.compose.animation.n1_2
import androidx.compose.animation.y1_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.h2_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.y6_2
import androidx.compose.runtime.l3_2 as o1_2
import androidx.compose.runtime.q1_2
import androidx.compose.runtime.v3_2
import androidx.compose.runtime.z1_2

import com.google.android.gms.internal.mlkit_common.kc
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.audio.AudioContentLambda
import com.renvavik.maiot_android.ui.components.audio.AudioPlayerState
import com.renvavik.maiot_android.ui.components.audio.AudioPlayerViews
import com.renvavik.maiot_android.ui.components.layouts.Layouts
import com.renvavik.maiot_android.ui.screens.device.DeviceScreens
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderAction
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderPanelContent
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreens
import com.renvavik.maiot_android.ui.screens.products.recorder.ScanClickAction
import com.renvavik.maiot_android.ui.screens.products.recorder.SegmentLabel
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordItem
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel

import lambdas.ComposableBody
import lambdas.ComposableLambdaFactory
import outline.ComposerOutline
import shape.CornerShapes
import text.TextAlignment
import theme.AppColors
import theme.AppFonts

/** 按 switchId 分派的 Compose 内容 lambda，arg1..arg4 保存各分支捕获的参数。 */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    /**
     * Selects which branch of invoke runs; the values 0 to 9 each have their own branch, and every
     * other value falls through to the RecorderList branch.
     */
    @JvmField
    val switchId: Int
    /**
     * What each slot means depends on switchId: arg3, for example, holds the button text in branch
     * 0 but a DeviceViewModel in branch 4, so a constructor and its branch must agree on slot
     * order.
     */
    @JvmField
    val arg1: Any?
    @JvmField
    val arg2: Any?
    @JvmField
    val arg3: Any?
    @JvmField
    val arg4: Any?

    constructor(first: Any?, second: Any?, viewModel: androidx.lifecycle.a_2?, state: v3_2<*>?, switchId: Int) {
        // Stores viewModel in arg3 and state in arg4, the layout that branch 5 reads, where arg3
        // is cast to RecorderScanViewModel and arg4 to v3_2; any switchId passed here must expect
        // those same slots.
        this.switchId = switchId
        arg1 = first
        arg2 = second
        arg3 = viewModel
        arg4 = state
    }

    /**
     * Silences the warnings raised when the Any? slots are cast to function types and generic
     * types below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is always cast to the composer type and, in the inline branches, p2 to Int; invoke
        // returns Unit whichever branch runs.
        when (switchId) {
            // Branch 0 builds a 280f card with a title text, a message text, a y6_2.e call given
            // 0.5f, and a box holding the button text whose click callback wraps onDismiss.
            0 -> {
                // The constructor at 541 puts title in arg1, message in arg2, buttonText in arg3
                // and onDismiss in arg4, the same layout read here.
                val title = arg1 as String?
                val message = arg2 as String?
                val onDismiss = arg4 as (() -> Unit)?
                val buttonText = arg3 as String?
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = p2 as Int
                // shouldRender depends only on the low two bits of changed: if they equal 2 it is
                // false, otherwise true; for example changed = 2 or 6 (binary 110) gives false,
                // while 0, 1 or 3 give true.
                val shouldRender = (changed and 3) != 2
                // forceFlag is bit 0 of changed, so changed = 3 gives 1 and changed = 2 gives 0;
                // it is passed to P together with shouldRender.
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.u_2
                // When P returns false, the else part calls only S and none of the texts or nodes
                // below are built.
                if (composerImpl.P(forceFlag, shouldRender)) {
                    val modifierCompanion = androidx.compose.ui.r_2.a
                    // The card modifier is chained from modifierCompanion through 280f, the 8f
                    // rounded shape from CornerShapes.rounded and the two graphics values, in that
                    // order.
                    val cardModifier = androidx.compose.foundation.q_2.e(
                        androidx.compose.ui.draw.h_2.b(k2_2.n(modifierCompanion, 280f), CornerShapes.rounded(8f)),
                        androidx.compose.ui.graphics.t_2.f,
                        androidx.compose.ui.graphics.z_2.a
                    )
                    // The column policy is computed before c0 because it is written into the node
                    // right after the node is opened, through d0_2.u with m_2.f.
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        androidx.compose.foundation.layout.k_2.c,
                        androidx.compose.ui.d_2.n, composerImpl, 48
                    )
                    // 内联的 Layout 节点创建：设置测量策略、CompositionLocal、key hash 与 modifier
                    val keyHash = composerImpl.T.hashCode()
                    // The four values written into the node (policy, local map, key hash and
                    // modifier) are all computed before c0 is called.
                    val localMap: z1_2 = composerImpl.l()
                    val nodeModifier = androidx.compose.ui.a_2.c(composerImpl, cardModifier)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composerImpl.c0()
                    // When S is true the node is created with nodeFactory, otherwise m0 is called
                    // instead; both paths then write the same four values through the same
                    // setters.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocalMap = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composerImpl, localMap, setLocalMap)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    // updateKeyHash runs when S is true or when the value from M() differs from
                    // keyHash; on a pass with S false and M() equal to keyHash the write is
                    // skipped.
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        ComposerOutline.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composerImpl, nodeModifier, setModifier)
                    // The sizes passed to ke.b across the branches are plain numbers (17, 14, 20,
                    // 16, 13, 12); the title and the button share titleWeight, so changing it
                    // restyles both.
                    val titleSize = ke.b(17)
                    val titleWeight = androidx.compose.ui.text.font.u_2.h
                    val titleColor = androidx.compose.ui.graphics.z_2.d(4281545523L)
                    // title is a String? from arg1 and goes to t9_2.b unchanged, with 18f and 10f
                    // passed through c_2.s.
                    t9_2.b(
                        title, androidx.compose.foundation.layout.c_2.s(modifierCompanion, 0.0f, 18f, 0.0f, 10f, 5),
                        titleColor, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composerImpl, 200112, 0, 131024
                    )
                    val messageSize = ke.b(14)
                    val messageColor = androidx.compose.ui.graphics.z_2.d(4284900966L)
                    val messageLineHeight = ke.b(20)
                    // The message modifier nests two calls: 16f goes through c_2.q first, then 14f
                    // through c_2.s. The message also receives TextAlignment(3) and a line height
                    // of 20.
                    t9_2.b(
                        message,
                        androidx.compose.foundation.layout.c_2.s(
                            androidx.compose.foundation.layout.c_2.q(modifierCompanion, 16f, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 14f, 7
                        ),
                        messageColor, messageSize, null, null, null, 0L, null, TextAlignment(3),
                        messageLineHeight, 0, false, 0, 0, null, null, composerImpl, 3504, 6, 129520
                    )
                    y6_2.e(null, 0.5f, androidx.compose.ui.graphics.z_2.d(4293256677L), composerImpl, 432, 1)
                    // Built from 1.0f and 44f, this modifier then receives the click callback and
                    // is applied to the wrapping box rather than to the button text.
                    val buttonModifier = k2_2.d(k2_2.c(modifierCompanion, 1.0f), 44f)
                    // A new CallbackLambda(3, onDismiss) is made and stored with j0 only when f
                    // reports onDismiss as changed or M() returns the m_2.a sentinel; otherwise
                    // the object returned by M() is used as is.
                    val dismissChanged = composerImpl.f(onDismiss)
                    var onButtonClick = composerImpl.M()
                    if (dismissChanged || onButtonClick === androidx.compose.runtime.m_2.a) {
                        onButtonClick = CallbackLambda(3, onDismiss)
                        composerImpl.j0(onButtonClick)
                    }
                    val clickableModifier = androidx.compose.foundation.q_2.j(
                        7, buttonModifier, null, onButtonClick as () -> Unit, false
                    )
                    // The box repeats the column's open-and-write sequence with the same
                    // nodeFactory and setter objects, while the column's block is still open.
                    val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.e, false)
                    val boxKeyHash = composerImpl.T.hashCode()
                    val boxLocalMap: z1_2 = composerImpl.l()
                    val boxModifier = androidx.compose.ui.a_2.c(composerImpl, clickableModifier)
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composerImpl, boxPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composerImpl, boxLocalMap, setLocalMap)
                    if (composerImpl.S || composerImpl.M() != boxKeyHash) {
                        ComposerOutline.updateKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composerImpl, boxModifier, setModifier)
                    // The button text uses AppColors.Accent and titleWeight at size 16; a null
                    // buttonText is passed through unchanged.
                    val buttonSize = ke.b(16)
                    t9_2.b(
                        buttonText, null, AppColors.Accent, buttonSize, null, titleWeight, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026
                    )
                    // One q(true) is issued for each of the two c0 calls above, box first and then
                    // column; the count must stay equal to the number of nodes opened in this
                    // branch.
                    composerImpl.q(true)
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
            }

            // Branch 1 only forwards: arg4, arg1, arg2 and arg3 go to ActionDialogs.ActionDialog
            // in that order, with d0_2.x(55) last, and p2 is not read.
            1 -> {
                val onClearFile = arg4 as (() -> Unit)?
                val onBack = arg1 as (() -> Unit)?
                val onShare = arg2 as (() -> Unit)?
                val onClose = arg3 as (() -> Unit)?
                val composer = p1 as androidx.compose.runtime.n_2
                ActionDialogs.ActionDialog(
                    onClearFile,
                    onBack,
                    onShare,
                    onClose,
                    composer,
                    androidx.compose.runtime.d0_2.x(55)
                )
            }

            // Branch 2 passes label, value, modifier and content unchanged to Layouts.DetailRow
            // with d0_2.x(3073); content must be a ComposableBody or null, or the cast throws
            // ClassCastException.
            2 -> {
                val label = arg1 as String?
                val value = arg2 as String?
                val modifier = arg3 as androidx.compose.ui.u_2?
                val content = arg4 as ComposableBody?
                val composer = p1 as androidx.compose.runtime.n_2
                Layouts.DetailRow(label, value, modifier, content, composer, androidx.compose.runtime.d0_2.x(3073))
            }

            // Branch 3 forwards arg4, arg1, arg2 and arg3 to kc.a in that order; arg3 must be a
            // one-argument function, unlike the other three, which take no arguments.
            3 -> {
                val onCancel = arg4 as (() -> Unit)?
                val onConfirm = arg1 as (() -> Unit)?
                val device = arg2 as (() -> Unit)?
                val autoProvider = arg3 as ((Any?) -> Unit)?
                val composer = p1 as androidx.compose.runtime.n_2
                kc.a(
                    onCancel,
                    onConfirm,
                    device,
                    autoProvider,
                    composer,
                    androidx.compose.runtime.d0_2.x(1)
                )
            }

            // Branch 4 hands one device row to DeviceScreens.DeviceItem; the constructor at 549
            // fills the slots in this layout, with text in arg1, onFirst in arg4, onSecond in arg2
            // and viewModel in arg3.
            4 -> {
                val deviceName = arg1 as String?
                val onClick = arg4 as (() -> Unit)?
                val onDelete = arg2 as (() -> Unit)?
                val viewModel = arg3 as DeviceViewModel?
                val composer = p1 as androidx.compose.runtime.n_2
                DeviceScreens.DeviceItem(
                    deviceName,
                    onClick,
                    onDelete,
                    viewModel,
                    composer,
                    androidx.compose.runtime.d0_2.x(1)
                )
            }

            // Branch 5 draws one clickable row with an icon glyph, a 4f gap and a label; scanning
            // is cast to non-null v3_2, so a null arg4 throws NullPointerException here.
            5 -> {
                val interactionSource = arg1 as androidx.compose.foundation.interaction.m_2?
                val scanLauncher = arg2 as ScanLauncher?
                val scanState = arg3 as RecorderScanViewModel?
                val scanning = arg4 as v3_2<*>
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(forceFlag, shouldRender)) {
                    // 扫描进行中时按钮半透明
                    val scanAlpha = if (scanning.value as Boolean) 0.5f else 1.0f
                    val modifierCompanion = androidx.compose.ui.r_2.a
                    val alphaModifier = androidx.compose.ui.draw.h_2.a(modifierCompanion, scanAlpha)
                    // The click action is rebuilt when f reports scanLauncher changed or h reports
                    // scanState changed; the non-short-circuit or makes both checks run on every
                    // pass.
                    val clickChanged = composerImpl.f(scanLauncher) or composerImpl.h(scanState)
                    var onScanClick = composerImpl.M()
                    if (clickChanged || onScanClick === androidx.compose.runtime.m_2.a) {
                        onScanClick = ScanClickAction(scanLauncher, scanState, 1)
                        composerImpl.j0(onScanClick)
                    }
                    // interactionSource from arg1 and onScanClick go into the clickable modifier
                    // built on top of the alpha modifier, and 12f and 8f are then applied around
                    // the result.
                    val rowModifier = androidx.compose.foundation.layout.c_2.p(
                        androidx.compose.foundation.q_2.i(
                            alphaModifier, interactionSource, null, false, null, onScanClick as () -> Unit, 28
                        ),
                        12f, 8f
                    )
                    val rowPolicy: h2_2 = f2.a(
                        androidx.compose.foundation.layout.k_2.a,
                        androidx.compose.ui.d_2.k, composerImpl, 48
                    )
                    val keyHash = composerImpl.T.hashCode()
                    val localMap: z1_2 = composerImpl.l()
                    val nodeModifier = androidx.compose.ui.a_2.c(composerImpl, rowModifier)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composerImpl, rowPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composerImpl, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        ComposerOutline.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composerImpl, nodeModifier, androidx.compose.ui.node.m_2.d)
                    val iconFont = AppFonts.IconFont
                    val iconSize = ke.b(20)
                    t9_2.b(
                        "\ue989", null, AppColors.Accent, iconSize, null, null, iconFont, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composerImpl, 3078, 0, 130994
                    )
                    androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(modifierCompanion, 4f))
                    // The label text is read from the recorder_scan_bluetooth string resource
                    // through sc.b on every rendering pass.
                    val label = sc.b(composerImpl, R.string.recorder_scan_bluetooth)
                    val labelSize = ke.b(13)
                    t9_2.b(
                        label, null, AppColors.TextPrimary, labelSize, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composerImpl, 3072, 0, 131058
                    )
                    // A single q(true) matches the single c0 that opened this row.
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
            }

            6 -> {
                // segments and items are cast to non-null List<*>, so passing null for either to
                // the constructor at 564 makes invoke throw NullPointerException here.
                val segments = arg1 as List<*>
                val onBack = arg4 as (() -> Unit)?
                val items = arg2 as List<*>
                val onBatchExport = arg3 as (() -> Unit)?
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(forceFlag, shouldRender)) {
                    val modifierCompanion = androidx.compose.ui.r_2.a
                    val rowModifier = androidx.compose.foundation.layout.c_2.p(
                        k2_2.c(modifierCompanion, 1.0f), 16f, 10f
                    )
                    val rowPolicy: h2_2 = f2.a(
                        androidx.compose.foundation.layout.k_2.a,
                        androidx.compose.ui.d_2.k, composerImpl, 48
                    )
                    val keyHash = composerImpl.T.hashCode()
                    val localMap: z1_2 = composerImpl.l()
                    val nodeModifier = androidx.compose.ui.a_2.c(composerImpl, rowModifier)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composerImpl, rowPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composerImpl, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        ComposerOutline.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composerImpl, nodeModifier, androidx.compose.ui.node.m_2.d)
                    val size = segments.size
                    val empty: q1_2 = androidx.compose.runtime.m_2.a
                    // 路径多于一级时显示返回箭头
                    if (size > 1) {
                        // Each side of the size check calls Y with its own key followed by
                        // q(false), so both sides keep one Y paired with one q(false); a single
                        // segment takes the else side and draws no arrow.
                        composerImpl.Y(2045196956)
                        val arrowSize = ke.b(18)
                        val arrowColor = AppColors.Accent
                        val arrowWeight = androidx.compose.ui.text.font.u_2.h
                        val backChanged = composerImpl.f(onBack)
                        var onBackClick = composerImpl.M()
                        // CallbackLambda(25, onBack) is rebuilt only when f reports onBack as
                        // changed or nothing has been stored yet; the arrow text then uses it as
                        // its click action.
                        if (backChanged || onBackClick === empty) {
                            onBackClick = CallbackLambda(25, onBack)
                            composerImpl.j0(onBackClick)
                        }
                        t9_2.b(
                            "←",
                            androidx.compose.foundation.layout.c_2.s(
                                androidx.compose.foundation.q_2.j(
                                    7, modifierCompanion, null, onBackClick as () -> Unit, false
                                ),
                                0.0f, 0.0f, 8f, 0.0f, 11
                            ),
                            arrowColor, arrowSize, null, arrowWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composerImpl, 199686, 0, 131024
                        )
                        composerImpl.q(false)
                    } else {
                        composerImpl.Y(2045582999)
                        composerImpl.q(false)
                    }
                    // SegmentLabel(1) is created only on a pass where M() returns the sentinel,
                    // since it captures nothing from this branch's arguments; later passes reuse
                    // the stored one.
                    var segmentLabel = composerImpl.M()
                    if (segmentLabel === empty) {
                        segmentLabel = SegmentLabel(1)
                        composerImpl.j0(segmentLabel)
                    }
                    // Segments are joined with " / " using SegmentLabel as the transform: three
                    // segments give three labels separated by " / ", and an empty list gives an
                    // empty string.
                    val pathText = segments.joinToString(" / ", transform = segmentLabel as (Any?) -> CharSequence)
                    val pathSize = ke.b(13)
                    val pathColor = AppColors.TextPrimary
                    if (!(1.0f > 0.0)) {
                        val weightMessage = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(weightMessage.toString())
                    }
                    // LayoutWeightElement with weight 1.0f and fill true lets the path text take
                    // the width left over by the arrow, icon and count; 2 and 1 are the other
                    // non-default arguments passed with it.
                    t9_2.b(
                        pathText,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        pathColor, pathSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                        composerImpl, 3072, 3120, 120816
                    )
                    // 存在未选中的项时显示批量操作图标
                    if (segments.size > 1 && items.any { !(it as RecordItem).isSelected }) {
                        // Both conditions matter: with only one segment the icon stays hidden even
                        // if some items are unselected, and an empty items list makes any return
                        // false; every element must be a RecordItem, or the cast throws
                        // ClassCastException.
                        composerImpl.Y(2046165737)
                        val iconFont = AppFonts.IconFont
                        val iconSize = ke.b(20)
                        val iconColor = AppColors.Highlight
                        val iconModifier = androidx.compose.foundation.layout.c_2.s(
                            modifierCompanion, 0.0f, 0.0f, 12f, 0.0f, 11
                        )
                        // CallbackLambda(26, onBatchExport) follows the same rebuild rule as the
                        // back callback.
                        val exportChanged = composerImpl.f(onBatchExport)
                        var onExportClick = composerImpl.M()
                        if (exportChanged || onExportClick === empty) {
                            onExportClick = CallbackLambda(26, onBatchExport)
                            composerImpl.j0(onExportClick)
                        }
                        t9_2.b(
                            "\ue609",
                            androidx.compose.foundation.q_2.j(7, iconModifier, null, onExportClick as () -> Unit, false),
                            iconColor, iconSize, null, null, iconFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composerImpl, 3078, 0, 130992
                        )
                        composerImpl.q(false)
                    } else {
                        composerImpl.Y(2046570039)
                        composerImpl.q(false)
                    }
                    // The count uses items.size, not the number selected, so five items give "5项".
                    val countText = items.size.toString() + "项"
                    val countSize = ke.b(12)
                    t9_2.b(
                        countText, null, AppColors.TextSecondary, countSize, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composerImpl, 3072, 0, 131058
                    )
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
            }

            // Branch 7 passes isPanelVisible with enter and exit values to i0_2.d for the recorder
            // panel, then always calls the audio player bar.
            7 -> {
                val currentSong = arg1 as String?
                val audioPlayer = arg2 as AudioPlayerState?
                val viewModel = arg3 as RecorderViewModel?
                val uiState = arg4 as o1_2
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(forceFlag, shouldRender)) {
                    // uiState is cast to non-null o1_2, and its value must be a RecorderUiState
                    // for isPanelVisible to be read.
                    val panelVisible = (uiState.value as RecorderUiState).isPanelVisible
                    var enterOffset = composerImpl.M()
                    val empty: q1_2 = androidx.compose.runtime.m_2.a
                    // Each offset function is built once with a_2(16), on a pass where the stored
                    // value is the sentinel, and later passes reuse the stored objects.
                    if (enterOffset === empty) {
                        enterOffset = androidx.compose.runtime.snapshots.a_2(16)
                        composerImpl.j0(enterOffset)
                    }
                    val enter: y1_2 = n1_2.g(enterOffset as (Int) -> Int).a(n1_2.b(null, 3))
                    var exitOffset = composerImpl.M()
                    if (exitOffset === empty) {
                        exitOffset = androidx.compose.runtime.snapshots.a_2(16)
                        composerImpl.j0(exitOffset)
                    }
                    // The panel content comes from ComposableLambdaFactory.rememberLambda under
                    // key -1339415632, wrapping a RecorderPanelContent that holds viewModel and
                    // uiState.
                    androidx.compose.animation.i0_2.d(
                        panelVisible, null, enter, n1_2.h(exitOffset as (Int) -> Int).a(n1_2.c(null, 3)),
                        null,
                        ComposableLambdaFactory.rememberLambda(
                            -1339415632, RecorderPanelContent(viewModel, uiState), composerImpl
                        ),
                        composerImpl, 200064, 18
                    )
                    // 面板隐藏且有当前音频时显示播放器
                    val showPlayer = !(uiState.value as RecorderUiState).isPanelVisible && currentSong != null
                    // showPlayer re-reads uiState.value instead of using panelVisible: with the
                    // panel hidden and currentSong "a" it is true, and with currentSong null it is
                    // false whatever the panel state; RecorderAction(viewModel, 5) is rebuilt when
                    // h reports viewModel changed.
                    val viewModelChanged = composerImpl.h(viewModel)
                    var playerCallback = composerImpl.M()
                    if (viewModelChanged || playerCallback === empty) {
                        playerCallback = RecorderAction(viewModel, 5)
                        composerImpl.j0(playerCallback)
                    }
                    // AudioPlayerBar is called on every rendering pass of this branch; showPlayer
                    // is passed to it as an argument rather than used to skip the call.
                    AudioPlayerViews.AudioPlayerBar(
                        showPlayer, currentSong, audioPlayer, playerCallback as () -> Unit, composerImpl, 512
                    )
                } else {
                    composerImpl.S()
                }
            }

            // Branch 8 forwards title, onBack, onDelete and the RecordDetailViewModel to
            // RecorderScreens.RecorderDetail with d0_2.x(385), using the slot layout of the
            // constructor at 549.
            8 -> {
                val title = arg1 as String?
                val onBack = arg4 as (() -> Unit)?
                val onDelete = arg2 as (() -> Unit)?
                val viewModel = arg3 as RecordDetailViewModel?
                val composer = p1 as androidx.compose.runtime.n_2
                RecorderScreens.RecorderDetail(
                    title,
                    onBack,
                    onDelete,
                    viewModel,
                    composer,
                    androidx.compose.runtime.d0_2.x(385)
                )
            }

            else -> {
                // Any switchId outside 0 to 9, such as 10 or -1, renders RecorderList with the
                // four slots in order; a slot of the wrong type throws ClassCastException here.
                val uiState = arg1 as RecorderUiState?
                val listState = arg2 as androidx.compose.foundation.lazy.f0_2?
                val onConnect = arg3 as ((Any?) -> Unit)?
                val onNext = arg4 as ((Any?) -> Unit)?
                val composer = p1 as androidx.compose.runtime.n_2
                RecorderScreens.RecorderList(
                    uiState,
                    listState,
                    onConnect,
                    onNext,
                    composer,
                    androidx.compose.runtime.d0_2.x(1)
                )
            }
        }
        // Every branch ends here, so invoke returns Unit whether it drew content, forwarded it or
        // only called S.
        return Unit
    }

    constructor(first: Any?, second: Any?, third: Any?, content: Function<*>?, flags: Int, switchId: Int) {
        // Stores the three values and content in plain slot order with the given switchId,
        // matching branches such as 2, where arg4 holds the body.
        this.switchId = switchId
        arg1 = first
        arg2 = second
        arg3 = third
        arg4 = content
    }

    constructor(title: String?, message: String?, onDismiss: (() -> Unit)?, buttonText: String?) {
        // Fixes switchId at 0 and stores buttonText in arg3 and onDismiss in arg4, the reverse of
        // the parameter order, to match the casts in branch 0.
        switchId = 0
        arg1 = title
        arg2 = message
        arg4 = onDismiss
        arg3 = buttonText
    }

    constructor(
        text: String?,
        onFirst: (() -> Unit)?,
        onSecond: (() -> Unit)?,
        viewModel: androidx.lifecycle.x0?,
        flags: Int,
        switchId: Int,
    ) {
        // Fills the slots as text to arg1, onFirst to arg4, onSecond to arg2 and viewModel to
        // arg3, the layout read by branches 4 and 8.
        this.switchId = switchId
        arg1 = text
        arg4 = onFirst
        arg2 = onSecond
        arg3 = viewModel
    }

    constructor(segments: List<*>?, onBack: (() -> Unit)?, items: List<*>?, onBatchExport: (() -> Unit)?) {
        // Fixes switchId at 6, with onBack in arg4 and items in arg2 to match branch 6; both lists
        // must be non-null before invoke runs.
        switchId = 6
        arg1 = segments
        arg4 = onBack
        arg2 = items
        arg3 = onBatchExport
    }


    constructor(
        first: (() -> Unit)?,
        second: (() -> Unit)?,
        third: (() -> Unit)?,
        last: Function<*>?,
        flags: Int,
        switchId: Int,
    ) {
        // Puts first in arg4 and the rest in arg1 to arg3, the order read by branches 1 and 3,
        // which pass the arg4 callback first.
        this.switchId = switchId
        arg4 = first
        arg1 = second
        arg2 = third
        arg3 = last
    }
}
