/*
 * Renders one of six composable bodies, picked by the integer kind fixed at construction: the
 * config download card (0), a titled option sheet with cancel and confirm buttons (1), an icon
 * that opens a dropdown menu (2), a StickyHeaderContent wrapper (3), the record detail tab body
 * (4) and the record detail list or loading view (5). Each public constructor packs its parameters
 * into state and arg0 to arg3 in a kind-specific order. invoke casts them back in that same order,
 * so a constructor and its when branch must change together. Every branch emits its layout nodes
 * with balanced open and close calls.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.Y
import androidx.compose.runtime.c0
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j
import androidx.compose.runtime.j0
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import com.renvavik.maiot_android.data.manager.current
import com.renvavik.maiot_android.data.manager.total
import android.content.res.Configuration
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.f9_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.h3_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.o1_2
import androidx.compose.runtime.v3_2
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.StateActionLambda
import com.renvavik.maiot_android.data.manager.AllSuccess
import com.renvavik.maiot_android.data.manager.DownloadingState
import com.renvavik.maiot_android.data.manager.ExtractingState
import com.renvavik.maiot_android.data.manager.ModelError
import com.renvavik.maiot_android.data.manager.SyncOutcome
import com.renvavik.maiot_android.data.manager.SyncSkipped
import com.renvavik.maiot_android.ui.components.ai.AiContentComposables
import com.renvavik.maiot_android.ui.components.audio.AudioContentLambda2
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.components.audio.SentenceSeekLambda
import com.renvavik.maiot_android.ui.screens.products.recorder.FilesDirCallback
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordActionLambda
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState
import app.entity.RecordingEntity
import com.renvavik.maiot_android.ui.components.ai.DocumentContent
import com.renvavik.maiot_android.ui.components.ai.SummaryContent
import com.renvavik.maiot_android.ui.components.ai.TextResultContent
import com.renvavik.maiot_android.ui.components.ai.TranscriptContent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.documentError
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.documentText
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isGeneratingDocument
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isTranscribing
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isTranscriptReady
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.selectedTab
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.sentences
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.summary
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.summaryStatusRes
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.title
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.transcriptError
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.transcriptStatusRes
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.transcriptText
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.translationText
import theme.AppColors
import theme.AppFonts

/**
 * Composable content lambdas of the config download card, the option bottom sheet,
 * the top bar menu and the record detail list, selected by [kind].
 */
class ComposeLambdaWrapper private constructor(
    @JvmField val kind: Int,
    @JvmField val arg0: Any?,
    @JvmField val state: o1_2<*>,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kind 2. Slots: arg0 = interactionSource, state = menuExpanded, arg1 = selectedOption, arg2 =
     * onSelect, arg3 = isIconDimmed. isIconDimmed is the third parameter but is stored last.
     */
    constructor(
        interactionSource: androidx.compose.foundation.interaction.m_2,
        menuExpanded: o1_2<*>,
        isIconDimmed: v3_2<*>,
        selectedOption: o1_2<*>,
        onSelect: Function1<*, *>
    ) : this(2, interactionSource, menuExpanded, selectedOption, onSelect, isIconDimmed)

    /**
     * Kind 5, which invoke handles in its else branch. Slots: arg0 = items, state = uiState, arg1
     * = player, arg2 = viewModel, arg3 = context.
     */
    constructor(
        uiState: o1_2<*>,
        player: MachineCodeAudioPlayer,
        items: List<*>,
        viewModel: RecordDetailViewModel,
        context: Context
    ) : this(5, items, uiState, player, viewModel, context)

    /**
     * Kind 1. Slots: arg0 = options, state = selection, arg1 = onCancel, arg2 = title, arg3 =
     * onConfirm. The title moves behind onCancel, so invoke reads it from arg2.
     */
    constructor(
        title: String,
        options: List<*>,
        selection: o1_2<*>,
        onCancel: Function0<*>,
        onConfirm: Function1<*, *>
    ) : this(1, options, selection, onCancel, title, onConfirm)

    /**
     * Kind 0. Slots: arg0 = configFiles, state = configState, arg1 = onDismiss, arg2 = scope, arg3
     * = progress. configState must hold a SyncOutcome, because invoke casts its value to that
     * type.
     */
    constructor(
        configFiles: List<*>,
        onDismiss: Function0<*>,
        scope: kotlinx.coroutines.w_2,
        configState: o1_2<*>,
        progress: v3_2<*>
    ) : this(0, configFiles, configState, onDismiss, scope, progress)

    /**
     * Kind 4. Slots: arg0 = recording, state = uiState, arg1 = player, arg2 = viewModel, arg3 =
     * context. uiState must hold a RecordUiState.
     */
    constructor(
        recording: RecordingEntity,
        player: MachineCodeAudioPlayer,
        viewModel: RecordDetailViewModel,
        context: Context,
        uiState: o1_2<*>
    ) : this(4, recording, uiState, player, viewModel, context)

    /**
     * Kind 3. Slots: arg0 = items, state = uiState, arg1 = recording, arg2 = player, arg3 =
     * viewModel. It differs from the kind 4 constructor by taking a List third and no Context,
     * which is how overload resolution tells the two apart.
     */
    constructor(
        recording: RecordingEntity,
        player: MachineCodeAudioPlayer,
        items: List<*>,
        viewModel: RecordDetailViewModel,
        uiState: o1_2<*>
    ) : this(3, items, uiState, recording, player, viewModel)

    /**
     * p2 must be the composer and p3 the Int change bits. p1 is read only by the last branch, as
     * padding. A slot holding the wrong type fails at its matching cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // kind is a val set only by the private constructor, so one wrapper always renders the
        // same branch.
        when (kind) {
            0 -> {
                val configFiles = arg0 as List<*>
                val onDismiss = arg1 as Function0<*>
                val scope = arg2 as kotlinx.coroutines.w_2
                val progress = arg3 as v3_2<*>
                val composer = p2 as androidx.compose.runtime.u_2
                val changed = p3 as Int
                // The second argument is true unless bit 0 of changed is clear and bit 4 is set.
                // For example, changed = 16 gives (16 and 0x11) = 16, so false, while 17 and 0
                // both give true. When P returns false, the branch calls only composer.S. Kinds 1
                // to 4 use the same test.
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val columnModifier = androidx.compose.foundation.layout.c_2.o(modifier, 24f)
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        androidx.compose.foundation.layout.k_2.c,
                        androidx.compose.ui.d_2.n,
                        composer,
                        48
                    )
                    // keyHash, localMap and materialized are all taken before composer.c0 opens
                    // the node. They are then applied right after it in a fixed order: measure
                    // policy (m_2.f), local map (m_2.e), key hash (m_2.g), modifier (m_2.d). Every
                    // node block in this class repeats that sequence.
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    // Column node
                    composer.c0()
                    // composer.S chooses between composer.k(constructor) and composer.m0. Either
                    // way, the applies that follow target the node just opened.
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    // a0.n_2.u runs only when composer.S is true or the value from composer.M
                    // differs from keyHash. An unchanged hash on a later run skips it.
                    if (composer.S || composer.M() != keyHash) {
                        a0.n_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    // This heading from R.string.config_downloading is the column's first child.
                    // The spacer and the outcome view follow it.
                    t9_2.b(
                        sc.b(composer, R.string.config_downloading), null, 0L, ke.b(18),
                        null, androidx.compose.ui.text.font.u_2.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(modifier, 20f))
                    // The cast fails if configState holds anything but a SyncOutcome. SyncSkipped
                    // and DownloadingState share the progress view, while ExtractingState,
                    // AllSuccess and ModelError each get their own view. Each view sits between a
                    // composer.Y with its own constant and a matching composer.q(false).
                    val value = state.value as SyncOutcome
                    if (value !is SyncSkipped && value !is DownloadingState) {
                        if (value is ExtractingState) {
                            composer.Y(-1400102833)
                            // current and total come straight from the ExtractingState, with no
                            // fallback, unlike the progress case below.
                            ConfigDownloadComponents.ExtractingContent(value.current, value.total, composer, 0)
                            composer.q(false)
                        } else if (value is AllSuccess) {
                            composer.Y(-1399859669)
                            // Only this outcome uses onDismiss in kind 0.
                            ConfigDownloadComponents.DownloadCompleteContent(onDismiss, composer, 0)
                            composer.q(false)
                        } else {
                            // Any SyncOutcome other than the five handled types ends here. The Y/q
                            // pair is closed first, then the exception from p_2 is thrown. A new
                            // SyncOutcome subtype without its own branch therefore throws during
                            // composition.
                            if (value !is ModelError) {
                                composer.Y(-1569202796)
                                composer.q(false)
                                throw androidx.fragment.app.p_2()
                            }
                            composer.Y(-1399697508)
                            val message = value.message
                            // The retry lambda is rebuilt when composer.h reports a change for
                            // scope or configFiles, or when composer.M yields the sentinel m_2.a.
                            // The new k2_2(3, scope, configFiles) is then passed to composer.j0.
                            // Kotlin's or does not short-circuit, so both h calls run every time.
                            val retryChanged = composer.h(scope) or composer.h(configFiles)
                            var onRetry = composer.M()
                            if (retryChanged || onRetry === androidx.compose.runtime.m_2.a) {
                                onRetry = androidx.compose.runtime.k2_2(3, scope, configFiles)
                                composer.j0(onRetry)
                            }
                            // DownloadErrorContent receives the ModelError message and the retry
                            // lambda, whether that lambda was rebuilt or reused.
                            ConfigDownloadComponents.DownloadErrorContent(message, onRetry as Function0<*>, composer, 0)
                            composer.q(false)
                        }
                    } else {
                        // This branch is reached for DownloadingState and also for SyncSkipped.
                        // For SyncSkipped the as? cast yields null, so current falls back to 1 and
                        // total to configFiles.size. With three config files, a skipped sync shows
                        // 1 of 3.
                        composer.Y(-1400523782)
                        val downloading = value as? DownloadingState
                        val current = downloading?.current ?: 1
                        val total = downloading?.total ?: configFiles.size
                        // progress.value must be a Number. toInt drops the fraction, so 42.9 is
                        // passed as 42.
                        ConfigDownloadComponents.DownloadProgressContent(
                            (progress.value as Number).toInt(),
                            current,
                            total,
                            composer,
                            0
                        )
                        composer.q(false)
                    }
                    // Closes the column opened by composer.c0. It must come after the outcome's
                    // own q(false).
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // Option sheet: a column holding the title, a height-capped option list, a spacer, the
            // cancel and confirm row, and a trailing spacer.
            1 -> {
                // title comes from arg2 and onCancel from arg1, matching the kind 1 constructor's
                // slot order.
                val title = arg2 as String
                val options = arg0 as List<*>
                val onCancel = arg1 as Function0<*>
                val onConfirm = arg3 as Function1<*, *>
                val composer = p2 as androidx.compose.runtime.u_2
                val changed = p3 as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val fillWidth = k2_2.c(modifier, 1.0f)
                    val spacing = 16f
                    val columnModifier = androidx.compose.foundation.layout.c_2.s(fillWidth, 0.0f, 0.0f, 0.0f, spacing, 7)
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        androidx.compose.foundation.layout.k_2.c,
                        androidx.compose.ui.d_2.m,
                        composer,
                        0
                    )
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    // Column node
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composer, localMap, setLocalMap)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != keyHash) {
                        a0.n_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composer, materialized, setModifier)
                    val titleSize = ke.b(17)
                    val bold = androidx.compose.ui.text.font.u_2.h
                    val titleColor = AppColors.TextPrimary
                    val titleWidth = k2_2.c(modifier, 1.0f)
                    val smallSpacing = 12f
                    t9_2.b(
                        title, androidx.compose.foundation.layout.c_2.q(titleWidth, 0.0f, smallSpacing, 1), titleColor,
                        titleSize, null, bold, null, 0L, null, h2.k_2(3), 0L, 0, false, 0, 0, null, null, composer,
                        199728, 0, 130512
                    )
                    // The option list takes at most 40% of the screen height
                    val maxListHeight =
                        (composer.j(androidx.compose.ui.platform.LocalConfiguration) as Configuration).screenHeightDp * 0.4f
                    // Worked number: a screenHeightDp of 800 gives maxListHeight 320f, which is
                    // passed as the third argument of k2_2.f for the list.
                    val listModifier = k2_2.f(k2_2.c(modifier, 1.0f), 0.0f, maxListHeight, 1)
                    val selection = state
                    // The list content j2_2(5, options, selection) is rebuilt when options
                    // (checked with h) or selection (checked with f) reports a change, or when
                    // nothing is cached yet. Both checks always run.
                    val listChanged = composer.h(options) or composer.f(selection)
                    var listContent = composer.M()
                    val empty = androidx.compose.runtime.m_2.a
                    if (listChanged || listContent === empty) {
                        listContent = j2_2(5, options, selection)
                        composer.j0(listContent)
                    }
                    com.google.android.gms.internal.mlkit_common.j0_2.a(
                        listModifier, null, null, false, null, null, null,
                        false, listContent as Function1<*, *>, composer, 0, 254
                    )
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(modifier, spacing))
                    val buttonRowModifier = androidx.compose.foundation.layout.c_2.q(k2_2.c(modifier, 1.0f), spacing, 0.0f, 2)
                    // The button row uses k_2.g(smallSpacing), so the two buttons are 12f apart.
                    // It reuses constructor and the setter values captured for the column.
                    val rowPolicy = f2.a(
                        androidx.compose.foundation.layout.k_2.g(smallSpacing),
                        androidx.compose.ui.d_2.j,
                        composer,
                        6
                    )
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocalMap = composer.l()
                    val rowMaterialized = androidx.compose.ui.a_2.c(composer, buttonRowModifier)
                    // Row node
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, rowLocalMap, setLocalMap)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowMaterialized, setModifier)
                    val rowScope = androidx.compose.foundation.layout.j2_2.a
                    // Both buttons get the same rowScope.a(1.0f, true), the 44f height and
                    // v0.e_2.a(22f). Their modifiers differ only in the background value, so
                    // changing one of these for a single button makes the pair uneven.
                    val cancelWeight = rowScope.a(1.0f, true)
                    val buttonHeight = 44f
                    val cancelSize = k2_2.d(cancelWeight, buttonHeight)
                    val cornerRadius = 22f
                    val cancelClip = androidx.compose.ui.draw.h_2.b(cancelSize, v0.e_2.a(cornerRadius))
                    val cancelBackground = androidx.compose.ui.graphics.z_2.d(4294309365L)
                    val rectangleShape = androidx.compose.ui.graphics.z_2.a
                    val cancelModifier = androidx.compose.foundation.q_2.e(cancelClip, cancelBackground, rectangleShape)
                    // The cancel interaction source is the value from composer.M unless that value
                    // is the sentinel, in which case a0.n_2.g(composer) supplies it. The confirm
                    // source below follows the same rule.
                    val cachedCancelSource = composer.M()
                    val cancelSource = (if (cachedCancelSource === empty) a0.n_2.g(composer) else cachedCancelSource)
                        as androidx.compose.foundation.interaction.m_2
                    val cancelChanged = composer.f(onCancel)
                    var cancelClick = composer.M()
                    if (cancelChanged || cancelClick === empty) {
                        // ClickLambda(16, onCancel) depends only on onCancel. A caller passing a
                        // new onCancel instance on each run rebuilds it every time.
                        cancelClick = ClickLambda(16, onCancel)
                        composer.j0(cancelClick)
                    }
                    val cancelClickable = androidx.compose.foundation.q_2.i(
                        cancelModifier, cancelSource, null, false, null,
                        cancelClick as Function0<*>, 28
                    )
                    val center = androidx.compose.ui.d_2.e
                    val cancelPolicy = androidx.compose.foundation.layout.p_2.e(center, false)
                    val cancelKeyHash = composer.T.hashCode()
                    val cancelLocalMap = composer.l()
                    val cancelMaterialized = androidx.compose.ui.a_2.c(composer, cancelClickable)
                    // Cancel button box node
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, cancelPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, cancelLocalMap, setLocalMap)
                    if (composer.S || composer.M() != cancelKeyHash) {
                        a0.n_2.u(cancelKeyHash, composer, cancelKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, cancelMaterialized, setModifier)
                    val cancelText = sc.b(composer, R.string.common_cancel)
                    val cancelTextSize = ke.b(16)
                    t9_2.b(
                        cancelText, null, androidx.compose.ui.graphics.z_2.d(4284900966L), cancelTextSize, null, bold,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026
                    )
                    // Closes the cancel box, so the confirm box opens next as the row's second
                    // child.
                    composer.q(true)
                    val confirmModifier = androidx.compose.foundation.q_2.e(
                        androidx.compose.ui.draw.h_2.b(
                            k2_2.d(rowScope.a(1.0f, true), buttonHeight),
                            v0.e_2.a(cornerRadius)
                        ),
                        AppColors.Primary,
                        rectangleShape
                    )
                    val cachedConfirmSource = composer.M()
                    val confirmSource = (if (cachedConfirmSource === empty) a0.n_2.g(composer) else cachedConfirmSource)
                        as androidx.compose.foundation.interaction.m_2
                    // The confirm lambda captures options, onCancel, selection and onConfirm, so
                    // all four are checked. Dropping one check would leave its old value captured
                    // after it changes.
                    val confirmChanged =
                        composer.h(options) or composer.f(selection) or composer.f(onConfirm) or composer.f(onCancel)
                    var confirmClick = composer.M()
                    if (confirmChanged || confirmClick === empty) {
                        confirmClick = ConfirmSelectionLambda(options, onCancel, selection, onConfirm, 3)
                        composer.j0(confirmClick)
                    }
                    val confirmClickable = androidx.compose.foundation.q_2.i(
                        confirmModifier, confirmSource, null, false, null,
                        confirmClick as Function0<*>, 28
                    )
                    val confirmPolicy = androidx.compose.foundation.layout.p_2.e(center, false)
                    val confirmKeyHash = composer.T.hashCode()
                    val confirmLocalMap = composer.l()
                    val confirmMaterialized = androidx.compose.ui.a_2.c(composer, confirmClickable)
                    // Confirm button box node
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, confirmPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, confirmLocalMap, setLocalMap)
                    if (composer.S || composer.M() != confirmKeyHash) {
                        a0.n_2.u(confirmKeyHash, composer, confirmKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, confirmMaterialized, setModifier)
                    val confirmText = sc.b(composer, R.string.common_confirm)
                    val confirmTextSize = ke.b(16)
                    t9_2.b(
                        confirmText, null, androidx.compose.ui.graphics.t_2.f, confirmTextSize, null, bold, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026
                    )
                    // Closes the confirm box.
                    composer.q(true)
                    // Closes the button row.
                    composer.q(true)
                    // This trailing 16f spacer is a child of the column and sits below the
                    // buttons.
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(modifier, spacing))
                    // Closes the column. The four q(true) calls in this branch match its four c0
                    // calls, in reverse order of opening.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // Icon menu: a box holding an icon-font glyph whose click runs openMenu, followed by
            // the dropdown from material3 w_2.a.
            2 -> {
                val interactionSource = arg0 as androidx.compose.foundation.interaction.m_2
                val isIconDimmed = arg3 as v3_2<*>
                val selectedOption = arg1 as o1_2<*>
                val onSelect = arg2 as Function1<*, *>
                val composer = p2 as androidx.compose.runtime.u_2
                val changed = p3 as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val menuSpacing = 12f
                    val boxModifier = androidx.compose.foundation.layout.c_2.s(modifier, 0.0f, 0.0f, menuSpacing, 0.0f, 11)
                    val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.a, false)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, boxModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    // Box node
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, boxPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != keyHash) {
                        a0.n_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    val iconFont = AppFonts.IconFont
                    val iconSize = ke.b(28)
                    val iconColor = AppColors.Primary
                    var openMenu = composer.M()
                    val menuExpanded = state
                    val empty = androidx.compose.runtime.m_2.a
                    // openMenu and dismissMenu are built only when the composer yields the
                    // sentinel, with no dependency check. They therefore act on the menuExpanded
                    // instance present when they were first built.
                    if (openMenu === empty) {
                        // StateActionLambda 18 and 19 differ only by the selector. One is the
                        // icon's click action and the other the menu's dismiss callback.
                        openMenu = StateActionLambda(menuExpanded, 18)
                        composer.j0(openMenu)
                    }
                    // The icon modifier is built inside out. First comes q_2.i with the caller's
                    // interactionSource and openMenu. Then h_2.a with 0.5f when isIconDimmed is
                    // true and 1.0f otherwise. Last, c_2.q with 8f.
                    t9_2.b(
                        "\ue602",
                        androidx.compose.foundation.layout.c_2.q(
                            androidx.compose.ui.draw.h_2.a(
                                androidx.compose.foundation.q_2.i(
                                    modifier, interactionSource, null, false, null,
                                    openMenu as Function0<*>, 28
                                ),
                                if (isIconDimmed.value as Boolean) 0.5f else 1.0f
                            ),
                            0.0f,
                            8f,
                            1
                        ),
                        iconColor, iconSize, null, null, iconFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3078, 0, 130992
                    )
                    // expanded is read from menuExpanded on each run and passed as the first
                    // argument of w_2.a.
                    val expanded = menuExpanded.value as Boolean
                    var dismissMenu = composer.M()
                    if (dismissMenu === empty) {
                        dismissMenu = StateActionLambda(menuExpanded, 19)
                        composer.j0(dismissMenu)
                    }
                    // The menu content AudioContentLambda2(selectedOption, onSelect, menuExpanded,
                    // 2) is wrapped by f1.r_2.e with a fixed key. It also gets menuExpanded,
                    // alongside the selection and onSelect. The shape value reuses menuSpacing of
                    // 12f.
                    androidx.compose.material3.w_2.a(
                        expanded, dismissMenu as Function0<*>, null,
                        // menu offset x = 0, y = 4 packed into one long
                        (java.lang.Float.floatToRawIntBits(0f).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(4f).toLong() and 0xffffffffL),
                        null, null, v0.e_2.a(menuSpacing), androidx.compose.ui.graphics.t_2.f, 0.0f, 0.0f, null,
                        f1.r_2.e(
                            -1328744161,
                            AudioContentLambda2(selectedOption, onSelect, menuExpanded, 2),
                            composer
                        ),
                        composer, 12586032, 48, 1844
                    )
                    // Closes the box, so the dropdown is emitted inside it after the icon.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // StickyHeaderContent is created fresh on every run, with no caching, and handed to
            // f9_2.a through f1.r_2.e. No node is opened here, so there is no closing q call.
            3 -> {
                val recording = arg1 as RecordingEntity
                val player = arg2 as MachineCodeAudioPlayer
                val items = arg0 as List<*>
                val viewModel = arg3 as RecordDetailViewModel
                val composer = p2 as androidx.compose.runtime.u_2
                val changed = p3 as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    f9_2.a(
                        null, null, androidx.compose.ui.graphics.t_2.f, 0L, 0.0f, 1f, null,
                        f1.r_2.e(
                            1561380435,
                            StickyHeaderContent(recording, player, items, viewModel, state),
                            composer
                        ),
                        composer, 12779904, 91
                    )
                } else {
                    composer.S()
                }
            }
            // Tab body: a column whose single child depends on RecordUiState.selectedTab. The
            // value 60f goes into c_2.s with mask 7.
            4 -> {
                val recording = arg0 as RecordingEntity
                val player = arg1 as MachineCodeAudioPlayer
                val viewModel = arg2 as RecordDetailViewModel
                val context = arg3 as Context
                val composer = p2 as androidx.compose.runtime.u_2
                val changed = p3 as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val columnModifier = androidx.compose.foundation.layout.c_2.s(
                        k2_2.c(modifier, 1.0f), 0.0f,
                        0.0f, 0.0f, 60f, 7
                    )
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        androidx.compose.foundation.layout.k_2.c,
                        androidx.compose.ui.d_2.m,
                        composer,
                        0
                    )
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    // Column node
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != keyHash) {
                        a0.n_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    val uiState = state
                    // selectedTab 0 shows the transcript, 1 the translation, 2 the summary and 3
                    // the document. Any other value emits only an empty Y/q pair, leaving the
                    // column without a child.
                    val selectedTab = (uiState.value as RecordUiState).selectedTab
                    // statusText stays empty unless the summary branch finds a status resource.
                    // The other tabs do not read it.
                    var statusText = ""
                    val empty = androidx.compose.runtime.m_2.a
                    if (selectedTab != 0) {
                        if (selectedTab != 1) {
                            if (selectedTab != 2) {
                                if (selectedTab != 3) {
                                    composer.Y(957306432)
                                    composer.q(false)
                                } else {
                                    composer.Y(953387350)
                                    val documentText = (uiState.value as RecordUiState).documentText
                                    val isGenerating = (uiState.value as RecordUiState).isGeneratingDocument
                                    // hasError is true exactly when documentError is non-null.
                                    // errorText then falls back to the empty string, so a missing
                                    // error passes false and an empty string.
                                    val hasError = (uiState.value as RecordUiState).documentError != null
                                    var errorText = (uiState.value as RecordUiState).documentError
                                    if (errorText == null) {
                                        errorText = ""
                                    }
                                    composer.Y(954795555)
                                    composer.q(false)
                                    // Export and share are both FilesDirCallback(viewModel,
                                    // context, …) and differ only in the last argument: 0 for
                                    // export, 1 for share. Each is rebuilt when viewModel or
                                    // context changes.
                                    val exportChanged = composer.h(viewModel) or composer.h(context)
                                    var onExport = composer.M()
                                    if (exportChanged || onExport === empty) {
                                        onExport = FilesDirCallback(viewModel, context, 0)
                                        composer.j0(onExport)
                                    }
                                    val exportAction = onExport as Function0<*>
                                    val shareChanged = composer.h(viewModel) or composer.h(context)
                                    var onShare = composer.M()
                                    if (shareChanged || onShare === empty) {
                                        onShare = FilesDirCallback(viewModel, context, 1)
                                        composer.j0(onShare)
                                    }
                                    AiContentComposables.DocumentContent(
                                        documentText, isGenerating, hasError, errorText, "", exportAction,
                                        onShare as Function0<*>, null, androidx.compose.foundation.layout.c_2.o(modifier, 16f),
                                        composer, 805306368
                                    )
                                    composer.q(false)
                                }
                            } else {
                                // Summary tab. summaryStatusRes is turned into text through sc.b
                                // only when it is non-null. The null and non-null paths each have
                                // their own Y constant.
                                composer.Y(950080053)
                                val summary = (uiState.value as RecordUiState).summary
                                val isSummarizing = (uiState.value as RecordUiState).isSummarizing
                                val summaryStatusRes = (uiState.value as RecordUiState).summaryStatusRes
                                val summaryStatus: String?
                                if (summaryStatusRes == null) {
                                    composer.Y(950871389)
                                    composer.q(false)
                                    summaryStatus = null
                                } else {
                                    composer.Y(950871390)
                                    summaryStatus = sc.b(composer, summaryStatusRes.toInt())
                                    composer.q(false)
                                }
                                // A null summaryStatus leaves statusText as the empty string, so
                                // SummaryContent always gets a non-null status.
                                if (summaryStatus != null) {
                                    statusText = summaryStatus
                                }
                                val retryChanged = composer.h(viewModel)
                                var onRetry = composer.M()
                                if (retryChanged || onRetry === empty) {
                                    // In this class, RecordActionLambda selectors 3 and 4 belong
                                    // to retry and regenerate, and 1 and 2 to the transcript
                                    // branch. Each selector appears at exactly one call site.
                                    onRetry = RecordActionLambda(viewModel, 3)
                                    composer.j0(onRetry)
                                }
                                val retryAction = onRetry as Function0<*>
                                val regenerateChanged = composer.h(viewModel)
                                var onRegenerate = composer.M()
                                if (regenerateChanged || onRegenerate === empty) {
                                    onRegenerate = RecordActionLambda(viewModel, 4)
                                    composer.j0(onRegenerate)
                                }
                                AiContentComposables.SummaryContent(
                                    summary, isSummarizing, null, statusText, false, retryAction,
                                    onRegenerate as Function0<*>, null, androidx.compose.foundation.layout.c_2.o(modifier, 16f),
                                    composer, 805306368
                                )
                                composer.q(false)
                            }
                        } else {
                            // Translation tab: only translationText and isTranslating come from
                            // state. The other arguments are the constants false, the empty string
                            // and null.
                            composer.Y(948079592)
                            val translationText = (uiState.value as RecordUiState).translationText
                            val isTranslating = (uiState.value as RecordUiState).isTranslating
                            AiContentComposables.TextResultContent(
                                translationText, isTranslating, false, "", null,
                                androidx.compose.foundation.layout.c_2.o(modifier, 16f), composer, 196608
                            )
                            composer.q(false)
                        }
                    } else {
                        // Transcript tab: the title comes from the recording given to the
                        // constructor, not from RecordUiState.recording. Every other value is read
                        // from uiState.
                        composer.Y(942803919)
                        val title = recording.title
                        val transcriptText = (uiState.value as RecordUiState).transcriptText
                        val isTranscribing = (uiState.value as RecordUiState).isTranscribing
                        val isTranscriptReady = (uiState.value as RecordUiState).isTranscriptReady
                        val transcriptError = (uiState.value as RecordUiState).transcriptError
                        val transcriptStatusRes = (uiState.value as RecordUiState).transcriptStatusRes
                        val transcriptStatus: String?
                        if (transcriptStatusRes == null) {
                            composer.Y(944175389)
                            composer.q(false)
                            transcriptStatus = null
                        } else {
                            composer.Y(944175390)
                            transcriptStatus = sc.b(composer, transcriptStatusRes.toInt())
                            composer.q(false)
                        }
                        // A missing transcript status becomes the empty string, while
                        // transcriptError is passed through unchanged.
                        val statusOrEmpty = transcriptStatus ?: ""
                        val sentences = (uiState.value as RecordUiState).sentences
                        // The current sentence comes from the player's currentSentenceIndex, cast
                        // to h3_2, not from uiState.
                        val currentSentence = (player.currentSentenceIndex as h3_2).h()
                        val playChanged = composer.h(viewModel)
                        var onPlay = composer.M()
                        if (playChanged || onPlay === empty) {
                            onPlay = RecordActionLambda(viewModel, 1)
                            composer.j0(onPlay)
                        }
                        val playAction = onPlay as Function0<*>
                        val transcribeChanged = composer.h(viewModel)
                        var onTranscribe = composer.M()
                        if (transcribeChanged || onTranscribe === empty) {
                            onTranscribe = RecordActionLambda(viewModel, 2)
                            composer.j0(onTranscribe)
                        }
                        val transcribeAction = onTranscribe as Function0<*>
                        // SentenceSeekLambda(player, 3) depends only on player. A new viewModel
                        // leaves it cached.
                        val seekChanged = composer.h(player)
                        var onSeekToSentence = composer.M()
                        if (seekChanged || onSeekToSentence === empty) {
                            onSeekToSentence = SentenceSeekLambda(player, 3)
                            composer.j0(onSeekToSentence)
                        }
                        AiContentComposables.TranscriptContent(
                            title, transcriptText, isTranscribing, isTranscriptReady, transcriptError,
                            statusOrEmpty, sentences, currentSentence, playAction, transcribeAction,
                            onSeekToSentence as Function1<*, *>, null, composer, 100663296
                        )
                        composer.q(false)
                    }
                    // Closes the tab body column after whichever tab's Y/q pair ran.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            else -> {
                // Reached for kind 5. arg0 is items, arg1 player, arg2 viewModel and arg3 context,
                // with the padding arriving through p1.
                val player = arg1 as MachineCodeAudioPlayer
                val items = arg0 as List<*>
                val viewModel = arg2 as RecordDetailViewModel
                val context = arg3 as Context
                val padding = p1 as androidx.compose.foundation.layout.z1_2
                val composer = p2 as androidx.compose.runtime.u_2
                var changed = p3 as Int
                // When bits 1 and 2 of changed are both clear, the code ORs in 4 if
                // composer.f(padding) returns true and 2 otherwise. For example, changed = 0
                // becomes 4 or 2. Bits the caller already set are kept as they are.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(padding)) 4 else 2
                }
                // Here the mask is 0x13, compared against 18. With changed = 2 the test gives 2 !=
                // 18, true. With changed = 18 it gives false, and the branch calls composer.S.
                if (composer.P(changed and 1, (changed and 0x13) != 18)) {
                    val uiState = state
                    // While isLoading is true, only s6_2.b is shown, inside a box with the padding
                    // and the d_2.e alignment (the value kind 1 names center). The recording is
                    // not read.
                    if ((uiState.value as RecordUiState).isLoading) {
                        composer.Y(-73650437)
                        val boxModifier = androidx.compose.foundation.layout.c_2.n(k2_2.c, padding)
                        val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.e, false)
                        val keyHash = composer.T.hashCode()
                        val localMap = composer.l()
                        val materialized = androidx.compose.ui.a_2.c(composer, boxModifier)
                        val constructor = androidx.compose.ui.node.m_2.b
                        // Loading box node
                        composer.c0()
                        if (composer.S) {
                            composer.k(constructor)
                        } else {
                            composer.m0()
                        }
                        androidx.compose.runtime.d0_2.u(composer, boxPolicy, androidx.compose.ui.node.m_2.f)
                        androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                        val setKeyHash = androidx.compose.ui.node.m_2.g
                        if (composer.S || composer.M() != keyHash) {
                            a0.n_2.u(keyHash, composer, keyHash, setKeyHash)
                        }
                        androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                        s6_2.b(0.0f, 0, 0, 29, AppColors.Primary, 0L, composer, null)
                        // The q(true) closes the loading box node. The q(false) closes the
                        // Y(-73650437) pair.
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.Y(-72687329)
                        val recording = (uiState.value as RecordUiState).recording
                        // When loading has finished but there is no recording, only an empty Y/q
                        // pair is emitted, so nothing is drawn inside the padding.
                        if (recording == null) {
                            composer.Y(-72687330)
                            composer.q(false)
                        } else {
                            composer.Y(-72687329)
                            val listModifier = androidx.compose.foundation.layout.c_2.n(k2_2.c, padding)
                            // The list content captures six values and is rebuilt when any of them
                            // reports a change. recording and uiState are checked with composer.f
                            // and the other four with composer.h. All six checks run because or
                            // does not short-circuit.
                            val contentChanged = composer.f(recording) or composer.h(player) or composer.h(items) or
                                composer.f(uiState) or composer.h(viewModel) or composer.h(context)
                            var listContent = composer.M()
                            if (contentChanged || listContent === androidx.compose.runtime.m_2.a) {
                                // The recording captured here is the non-null
                                // RecordUiState.recording read above, not a constructor argument.
                                listContent = RecordDetailListContent(recording, player, items, viewModel, uiState, context)
                                composer.j0(listContent)
                            }
                            com.google.android.gms.internal.mlkit_common.j0_2.a(
                                listModifier, null, null, false, null, null,
                                null, false, listContent as Function1<*, *>, composer, 0, 254
                            )
                            composer.q(false)
                        }
                        // Closes the outer Y(-72687329) pair opened for the not-loading case. The
                        // inner pair with the same constant was closed just before.
                        composer.q(false)
                    }
                } else {
                    composer.S()
                }
            }
        }
        // Every kind returns Unit, so invoke never yields a value.
        return Unit
    }
}
