@file:JvmMultifileClass
@file:JvmName("AuthLayoutsKt")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.renvavik.maiot_android.ui.components.layouts

import android.content.Context

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.c1_2
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.j2_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.foundation.layout.w0
import androidx.compose.material3.i5_2
import androidx.compose.material3.s0_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.w_2
import androidx.compose.material3.y6_2
import androidx.compose.material3.a
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.e0_2
import androidx.compose.runtime.i2_2
import androidx.compose.runtime.o1_2
import androidx.compose.ui.graphics.z_2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.n2_2
import androidx.compose.ui.u_2
import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.U
import androidx.compose.runtime.Y
import androidx.compose.runtime.a0
import androidx.compose.runtime.c0
import androidx.compose.runtime.d
import androidx.compose.runtime.f
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.j
import androidx.compose.runtime.j0
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.compose.runtime.r
import androidx.compose.runtime.s
import androidx.compose.runtime.z

import com.google.android.gms.internal.mlkit_common.i0_2
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_common.zc
import com.google.android.gms.internal.mlkit_vision_barcode.rc
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.StateToggle
import com.renvavik.maiot_android.ui.components.IndexedCallback
import com.renvavik.maiot_android.ui.components.ScreenRestart
import com.renvavik.maiot_android.ui.components.SlotContent
import com.renvavik.maiot_android.ui.components.TitledContentRestart
import com.renvavik.maiot_android.ui.components.ai.ContentWrapper
import com.renvavik.maiot_android.ui.components.ai.SheetAction

import files.FileEntry
import language.LanguageOption
import theme.PackedAppColors as AppColors
import theme.Dimens
import theme.Fonts

import java.io.File

import kotlin.coroutines.EmptyCoroutineContext

val headerLambda: f1.q_2 = f1.q_2(10099545, SlotContent(8), false)

/**
 * Only footerLambda is passed on in this file, as an argument to i5_2.a in largeFileConfirmDialog;
 * because it is a top-level val, the same instance goes out on every pass.
 */
val footerLambda: f1.q_2 = f1.q_2(848312627, SlotContent(9), false)

/**
 * --- 通用 UI 组件: 居中的标题与副标题 ---
 */
fun authHeader(
    title: String,
    subtitle: String,
    modifier: u_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Stacks the title over the subtitle in a full-width column: the title at size 20 and weight
    // u_2.h in AppColors.textPrimary, the subtitle at size 14 in AppColors.textSecondary, with
    // c_2.e calls taking 80f and 8f placed ahead of each.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(-1392515051)
    // Slot 0 (mask 6) holds the title: if the caller left it at 0 it becomes 4 when
    // composerImpl.f(title) is true and 2 when false, and a value the caller already set is kept
    // as is.
    val titleDirty = if ((changed and 6) == 0) changed or (if (composerImpl.f(title)) 4 else 2) else changed
    // Slot 1 (mask 0x30) is filled the same way for the subtitle with 32 or 16, and the trailing
    // 0x180 fills the modifier slot so the modifier is never tested.
    val dirty = (if ((changed and 0x30) == 0) {
        titleDirty or (if (composerImpl.f(subtitle)) 32 else 16)
    } else titleDirty) or 0x180
    val usedModifier: u_2?
    if (composerImpl.P(dirty and 1, (dirty and 0x93) != 146)) {
        val empty = androidx.compose.ui.r_2.a
        val columnModifier = k2_2.c(empty, 1.0f)
        val columnPolicy = a0_2.a(
            androidx.compose.foundation.layout.k_2.c,
            androidx.compose.ui.d_2.n,
            composerImpl,
            48
        )
        // Key, locals and materialized modifier are read before composerImpl.c0(), and the same
        // sequence repeats for every node in this file: branch on composerImpl.S, then d0_2.u with
        // the m_2 value for the measure policy, the locals, the key and the modifier, with a
        // matching composerImpl.q(true) later on.
        val columnKey = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = androidx.compose.ui.a_2.c(composerImpl, columnModifier)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, columnPolicy, androidx.compose.ui.node.m_2.f)
        d0_2.u(composerImpl, columnLocals, androidx.compose.ui.node.m_2.e)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        // The composite key is written only when composerImpl.S is true or the value read back
        // from composerImpl.M() differs from columnKey, so an unchanged key costs just one
        // comparison.
        if (composerImpl.S || composerImpl.M() != columnKey) {
            a0.n_2.u(columnKey, composerImpl, columnKey, setCompositeKey)
        }
        d0_2.u(composerImpl, columnMaterialized, androidx.compose.ui.node.m_2.d)
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, 80f))
        val titleSize = ke.b(20)
        val bold = androidx.compose.ui.text.font.u_2.h
        // dirty and 0xe passes the title's slot through unchanged as the callee's slot 0, since
        // the title is t9_2.b's first argument; 0x30c00 supplies the fixed bits for the other
        // positions.
        t9_2.b(
            title, null, AppColors.textPrimary, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composerImpl, dirty and 0xe or 0x30c00, 0, 131026
        )
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, 8f))
        val subtitleSize = ke.b(14)
        // dirty shr 3 and 0xe moves the subtitle's slot down to slot 0: a subtitle reading 32
        // arrives as 4 and one reading 16 as 2.
        t9_2.b(
            subtitle, null, AppColors.textSecondary, subtitleSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, null, composerImpl, dirty shr 3 and 0xe or 0xc00, 0, 131058
        )
        // Pairs with the single composerImpl.c0() of the column; nodes and these calls must stay
        // matched one for one.
        composerImpl.q(true)
        // A full pass records empty, not the caller's modifier, and the restart object receives
        // that value; the else branch hands the incoming modifier back unchanged.
        usedModifier = empty
    } else {
        composerImpl.S()
        usedModifier = modifier
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // LayoutRestartLambda is also used by agreementText; the trailing 0 here against 1 there
        // is the only argument that tells the two call sites apart.
        endRestartGroup.d = LayoutRestartLambda(title, subtitle, usedModifier, changed, 0)
    }
}

/**
 * --- 通用 UI 组件: 带标题、副标题和底部按钮内容的可滚动面板 ---
 */
fun authPanel(
    title: String,
    subtitle: String,
    modifier: u_2?,
    content: f1.q_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Puts a full-size box in AppColors.background around a column built from fillMax, q_2.n and
    // Dimens.horizontalPadding, and fills the column with authHeader, a c_2.e call taking 32f, and
    // primaryButton carrying content.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(-1484275167)
    // Title and subtitle are tested without looking at changed first, and content is never tested,
    // so content's slot (0xe00) holds only what the caller sent. Example: changed = 0 with both
    // strings false gives 0x192, and 0x192 and 0x493 = 0x92, not 1170, so the argument is true.
    val dirty = changed or (if (composerImpl.f(title)) 4 else 2) or
            (if (composerImpl.f(subtitle)) 32 else 16) or 0x180
    val usedModifier: u_2?
    if (composerImpl.P(dirty and 1, (dirty and 0x493) != 1170)) {
        // fillMax is the base of both the box and the column modifiers, so both start from the
        // same k2_2.c value.
        val fillMax = k2_2.c
        val boxModifier = androidx.compose.foundation.q_2.e(fillMax, AppColors.background, z_2.a)
        val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.a, false)
        val boxKey = composerImpl.T.hashCode()
        val boxLocals = composerImpl.l()
        val boxMaterialized = androidx.compose.ui.a_2.c(composerImpl, boxModifier)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        // The m_2 setters are held in locals because the inner column reuses them right after the
        // box.
        val setMeasurePolicy = androidx.compose.ui.node.m_2.f
        d0_2.u(composerImpl, boxPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.m_2.e
        d0_2.u(composerImpl, boxLocals, setLocals)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        if (composerImpl.S || composerImpl.M() != boxKey) {
            a0.n_2.u(boxKey, composerImpl, boxKey, setCompositeKey)
        }
        val setModifier = androidx.compose.ui.node.m_2.d
        d0_2.u(composerImpl, boxMaterialized, setModifier)
        val columnModifier = androidx.compose.foundation.layout.c_2.o(
            androidx.compose.foundation.q_2.q(fillMax, androidx.compose.foundation.q_2.n(composerImpl)),
            Dimens.horizontalPadding
        )
        val columnPolicy = a0_2.a(
            androidx.compose.foundation.layout.k_2.c,
            androidx.compose.ui.d_2.n,
            composerImpl,
            48
        )
        val columnKey = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = androidx.compose.ui.a_2.c(composerImpl, columnModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, columnPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, columnLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != columnKey) {
            a0.n_2.u(columnKey, composerImpl, columnKey, setCompositeKey)
        }
        d0_2.u(composerImpl, columnMaterialized, setModifier)
        // dirty and 0x7e forwards slots 0 and 1 untouched, since authHeader takes title and
        // subtitle in the same positions and reads the same masks.
        authHeader(title, subtitle, null, composerImpl, dirty and 0x7e)
        val empty = androidx.compose.ui.r_2.a
        usedModifier = empty
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, 32f))
        // 48 (0x30) fills primaryButton's content slot so it does not test content again; with its
        // own or 6 that makes 0x36, and 0x36 and 0x13 = 18, its comparison value.
        primaryButton(null, content, composerImpl, 48)
        // Two closes in reverse order of opening: the column first, then the box.
        composerImpl.q(true)
        composerImpl.q(true)
    } else {
        composerImpl.S()
        usedModifier = modifier
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // The content lambda is handed back as received, while the modifier is the empty value
        // recorded on a full pass.
        endRestartGroup.d = TitledContentRestart(title, subtitle, usedModifier, content, changed, 2)
    }
}

/**
 * --- 通用 UI 组件: 可点击文本，按下时半透明 ---
 */
fun Text(
    text: String,
    onClick: () -> Unit,
    modifier: u_2?,
    color: Long,
    fontSize: Long,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Draws text that runs onClick when tapped, passing 0.5f or 1.0f to draw.h_2.a depending on
    // the Boolean from i0_2.a; textColor is a var because one branch below replaces the color
    // argument.
    var textColor = color
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(1423938039)
    // 0x580 fills the modifier slot (0x180) and sets 0x400 in the color slot; fontSize's slot
    // (0xe000) is never tested, so its bits come only from changed. The check compares against
    // 9362 = 0x2492.
    val dirty = changed or (if (composerImpl.f(text)) 4 else 2) or
            (if (composerImpl.h(onClick)) 32 else 16) or 0x580
    val usedModifier: u_2?
    if (composerImpl.P(dirty and 1, (dirty and 0x2493) != 9362)) {
        composerImpl.U()
        val textDirty: Int
        // Only when bit 1 of changed is set and composerImpl.z() returns false are the caller's
        // modifier and color kept; on every other pass color becomes AppColors.primary and the
        // modifier r_2.a, whatever was passed.
        if ((changed and 1) != 0 && !composerImpl.z()) {
            composerImpl.S()
            // Both branches clear 0x1c00, the whole color slot, so the bits passed on make no
            // claim about the color value that is finally drawn.
            textDirty = dirty and 0x1c00.inv()
            usedModifier = modifier
        } else {
            textColor = AppColors.primary
            textDirty = dirty and 0x1c00.inv()
            usedModifier = androidx.compose.ui.r_2.a
        }
        composerImpl.r()
        // A new interaction source comes from a0.n_2.g only when the value read back equals m_2.a;
        // otherwise the value read back is reused, so the alpha and the click modifier keep
        // reading the same source from pass to pass.
        val cachedSource = composerImpl.M()
        val emptySlot = androidx.compose.runtime.m_2.a
        val interactionSource = (if (cachedSource == emptySlot) {
            a0.n_2.g(composerImpl)
        } else cachedSource) as androidx.compose.foundation.interaction.m_2
        val pressedAlpha = androidx.compose.ui.draw.h_2.a(
            usedModifier!!,
            if (i0_2.a(interactionSource, composerImpl).value as Boolean) 0.5f else 1.0f
        )
        // The callback is rebuilt when onClick's slot reads 32 or nothing is read back; when the
        // slot reads 16 the earlier IndexedCallback, still holding the earlier lambda, is reused.
        val callbackChanged = (textDirty and 0x70) == 32
        var clickCallback = composerImpl.M()
        if (callbackChanged || clickCallback == emptySlot) {
            clickCallback = IndexedCallback(15, onClick)
            composerImpl.j0(clickCallback)
        }
        // q_2.i takes the alpha-adjusted modifier, the shared interaction source and the callback,
        // and its result becomes t9_2.b's modifier; textDirty and 0xe forwards the text's slot as
        // slot 0.
        t9_2.b(
            text,
            androidx.compose.foundation.q_2.i(
                pressedAlpha,
                interactionSource,
                null,
                false,
                null,
                clickCallback as Function0<*>,
                28
            ),
            textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
            textDirty and 0xe or 0xc00, 0, 131056
        )
    } else {
        composerImpl.S()
        usedModifier = modifier
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // The restart object gets textColor after any replacement, so after the default path a
        // replay carries AppColors.primary rather than the original argument.
        endRestartGroup.d = TextButtonRestart(text, onClick, usedModifier, textColor, fontSize, changed)
    }
}

/**
 * --- 通用 UI 组件: 圆角方形复选框 ---
 */
fun Checkbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: u_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Draws a 20f box with corner radius 4f, colored AppColors.primary when checked and t_2.f
    // otherwise; a tap runs a toggle built from onCheckedChange and checked, and only the checked
    // state adds an inner 12f element drawn by a stored lambda.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(1151892573)
    // All three slots are tested, the modifier included, because this function uses the modifier
    // as given: checked through g, the callback through h, the modifier through f, each only when
    // the caller left its slot at 0.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.g(checked)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(onCheckedChange)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.f(modifier)) 256 else 128)
    }
    // Example: changed = 0 with all three false gives 2 | 16 | 128 = 146, which masks with 0x93 to
    // 146, so the argument is false; any single true (4, 32 or 256) breaks the match.
    if (composerImpl.P(dirty and 1, (dirty and 0x93) != 146)) {
        val sized = k2_2.j(modifier!!, 20f)
        // cornerRadius feeds both the clip shape and the border shape, so changing it keeps fill
        // and border aligned; the inner border shape uses 3f.
        val cornerRadius = 4f
        val filled = androidx.compose.foundation.q_2.e(
            androidx.compose.ui.draw.h_2.b(sized, v0.e_2.a(cornerRadius)),
            if (checked) AppColors.primary else androidx.compose.ui.graphics.t_2.f,
            z_2.a
        )
        val empty = androidx.compose.ui.r_2.a
        // 未选中时绘制灰色边框
        val bordered = filled.then(
            if (!checked) androidx.compose.foundation.q_2.e(
                androidx.compose.foundation.layout.c_2.o(
                    androidx.compose.foundation.q_2.e(empty, z_2.d(4291611852L), v0.e_2.a(cornerRadius)),
                    1.5f
                ),
                androidx.compose.ui.graphics.t_2.f,
                v0.e_2.a(3f)
            ) else empty
        )
        // The toggle captures both checked and onCheckedChange, so it is rebuilt when either slot
        // shows a change (4 for checked, 32 for the callback) or nothing is read back.
        val callbackChanged = ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32)
        var toggle = composerImpl.M()
        val emptySlot = androidx.compose.runtime.m_2.a
        if (callbackChanged || toggle == emptySlot) {
            toggle = androidx.room.coroutines.e_2(1, onCheckedChange, checked)
            composerImpl.j0(toggle)
        }
        val clickable = androidx.compose.foundation.q_2.j(7, bordered, null, toggle as Function0<*>, false)
        val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.e, false)
        val boxKey = composerImpl.T.hashCode()
        val boxLocals = composerImpl.l()
        val boxMaterialized = androidx.compose.ui.a_2.c(composerImpl, clickable)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, boxPolicy, androidx.compose.ui.node.m_2.f)
        d0_2.u(composerImpl, boxLocals, androidx.compose.ui.node.m_2.e)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        if (composerImpl.S || composerImpl.M() != boxKey) {
            a0.n_2.u(boxKey, composerImpl, boxKey, setCompositeKey)
        }
        d0_2.u(composerImpl, boxMaterialized, androidx.compose.ui.node.m_2.d)
        // Each branch opens its own composerImpl.Y with a distinct key and closes it with q(false)
        // inside the same branch, so the checked and unchecked contents never share a position.
        if (checked) {
            composerImpl.Y(-1233897427)
            val checkSize = k2_2.j(empty, 12f)
            var drawCheck = composerImpl.M()
            // drawCheck takes no input from the call, so it is created once, when nothing is read
            // back, and reused on every later checked pass.
            if (drawCheck == emptySlot) {
                drawCheck = androidx.compose.runtime.snapshots.a_2(23)
                composerImpl.j0(drawCheck)
            }
            androidx.compose.foundation.q_2.b(checkSize, drawCheck as Function1<*, *>, composerImpl, 54)
            composerImpl.q(false)
        } else {
            composerImpl.Y(-1232853781)
            composerImpl.q(false)
        }
        composerImpl.q(true)
    } else {
        composerImpl.S()
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // The modifier goes back unchanged because this function never substitutes a default for
        // it.
        endRestartGroup.d = CheckboxRestart(checked, onCheckedChange, modifier, changed)
    }
}

/**
 * --- 通用 UI 组件: 白色圆角整宽按钮 ---
 */
fun primaryButton(
    modifier: u_2?,
    content: f1.q_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Draws a full-width button with a 16f corner shape, a white container, a content color from
    // u0_2.b for white, disabled container t_2.l and a disabled content color from contentColor
    // with 0.38f; the caller's content is wrapped in ContentWrapper under a fixed key.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(917668948)
    // or 6 marks the modifier slot without testing it, since the body builds from r_2.a and never
    // reads the argument; content is tested only when the caller left its slot at 0.
    var dirty = changed or 6
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(content)) 32 else 16)
    }
    val usedModifier: u_2?
    if (composerImpl.P(dirty and 1, (dirty and 0x13) != 18)) {
        val empty = androidx.compose.ui.r_2.a
        usedModifier = empty
        val buttonModifier = k2_2.c(empty, 1.0f)
        val shape = v0.e_2.a(16f)
        val padding = y6_2.o(12f, 62)
        val white = androidx.compose.ui.graphics.t_2.f
        val contentColor = androidx.compose.material3.u0_2.b(white, composerImpl)
        val disabledContainer = androidx.compose.ui.graphics.t_2.l
        val disabledContent = androidx.compose.ui.graphics.t_2.b(contentColor, 0.38f)
        // The four colors go through the s0_2 value read from composerImpl.j(u0_2.a) and its
        // a(...) call, so any color not passed here is taken from that value.
        y6_2.d(
            buttonModifier,
            shape,
            y6_2.q(composerImpl.j(androidx.compose.material3.u0_2.a) as s0_2)
                .a(white, contentColor, disabledContainer, disabledContent),
            padding,
            f1.r_2.e(-1778635783, ContentWrapper(content, 1), composerImpl),
            composerImpl,
            24576,
            0
        )
    } else {
        composerImpl.S()
        usedModifier = modifier
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // The restart object receives empty after a full pass, matching what the body used, and
        // the incoming modifier after a skipped one.
        endRestartGroup.d = e0_2(usedModifier, content, changed, 2)
    }
}

/**
 * --- 通用 UI 组件: 带语言选择菜单、Logo 和按钮的登录页布局 ---
 */
fun authScreen(
    modifier: u_2?,
    title: String?,
    selectedLanguage: String?,
    onLanguageSelected: ((String) -> Unit)?,
    content: f1.q_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Builds the sign-in screen: a full-size root box whose tap runs clearFocus, a column holding
    // the login title, a language selector that opens a w_2.a menu of four options, a round logo,
    // and primaryButton with the caller's content.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(2038953909)
    // 0x36 fills both the modifier and title slots so neither is tested; selectedLanguage and
    // onLanguageSelected set bits within 0xc00 and 0x6000, and content is never tested.
    val dirty = changed or 0x36 or (if (composerImpl.f(selectedLanguage)) 2048 else 1024) or
            (if (composerImpl.h(onLanguageSelected)) 16384 else 8192)
    val usedModifier: u_2?
    val usedTitle: String?
    if (composerImpl.P(dirty and 1, (0x12493 and dirty) != 74898)) {
        // Labels are read before any node is opened; loginText becomes the title text and
        // languageText the selector label.
        val loginText = sc.b(composerImpl, R.string.auth_login)
        val languageText = sc.b(composerImpl, R.string.settings_language)
        val focusManager = composerImpl.j(n2_2.i) as androidx.compose.ui.focus.i_2
        // The expanded flag is made with d0_2.p(false) only when nothing is read back, so it
        // starts false and later passes reuse the same object that both toggles and
        // LanguageMenuContent receive.
        var cachedExpanded = composerImpl.M()
        val emptySlot = androidx.compose.runtime.m_2.a
        if (cachedExpanded == emptySlot) {
            cachedExpanded = d0_2.p(false)
            composerImpl.j0(cachedExpanded)
        }
        val expandedState = cachedExpanded as o1_2<Any?>
        // Rebuilt on every full pass; the codes system, zh, en and ko are what LanguageMenuContent
        // gets together with selectedLanguage, so another language needs an entry here plus a
        // matching R.string label.
        val options = zc.f(
            LanguageOption("system", sc.b(composerImpl, R.string.settings_language_system)),
            LanguageOption("zh", sc.b(composerImpl, R.string.language_chinese)),
            LanguageOption("en", sc.b(composerImpl, R.string.language_english)),
            LanguageOption("ko", sc.b(composerImpl, R.string.language_korean))
        )
        val fillMax = k2_2.c
        val backgroundColor = AppColors.background
        val rectangle = z_2.a
        val background = androidx.compose.foundation.q_2.e(fillMax, backgroundColor, rectangle)
        val cachedSource = composerImpl.M()
        val interactionSource = (if (cachedSource == emptySlot) {
            a0.n_2.g(composerImpl)
        } else cachedSource) as androidx.compose.foundation.interaction.m_2
        // clearFocus is rebuilt whenever composerImpl.h(focusManager) is true, so the lambda
        // always holds the focus manager of the current pass.
        val focusChanged = composerImpl.h(focusManager)
        var clearFocus = composerImpl.M()
        if (focusChanged || clearFocus == emptySlot) {
            clearFocus = i2_2(9, focusManager)
            composerImpl.j0(clearFocus)
        }
        // 点击空白处时清除焦点
        val rootModifier = androidx.compose.foundation.q_2.i(
            background,
            interactionSource,
            null,
            false,
            null,
            clearFocus as Function0<*>,
            28
        )
        // topStart is reused as the alignment for the root, title, selector and button boxes.
        val topStart = androidx.compose.ui.d_2.a
        val rootPolicy = androidx.compose.foundation.layout.p_2.e(topStart, false)
        val rootKey = composerImpl.T.hashCode()
        val rootLocals = composerImpl.l()
        val rootMaterialized = androidx.compose.ui.a_2.c(composerImpl, rootModifier)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.m_2.f
        d0_2.u(composerImpl, rootPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.m_2.e
        d0_2.u(composerImpl, rootLocals, setLocals)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        if (composerImpl.S || composerImpl.M() != rootKey) {
            a0.n_2.u(rootKey, composerImpl, rootKey, setCompositeKey)
        }
        val setModifier = androidx.compose.ui.node.m_2.d
        d0_2.u(composerImpl, rootMaterialized, setModifier)
        val scrollModifier = androidx.compose.foundation.q_2.q(fillMax, androidx.compose.foundation.q_2.n(composerImpl))
        val columnPolicy = a0_2.a(
            androidx.compose.foundation.layout.k_2.c,
            androidx.compose.ui.d_2.n,
            composerImpl,
            48
        )
        val columnKey = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = androidx.compose.ui.a_2.c(composerImpl, scrollModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, columnPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, columnLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != columnKey) {
            a0.n_2.u(columnKey, composerImpl, columnKey, setCompositeKey)
        }
        d0_2.u(composerImpl, columnMaterialized, setModifier)
        val empty = androidx.compose.ui.r_2.a
        // The values 56f, 16f, 24f and 48f passed to c_2.e down this column set the distances
        // between title, selector, logo and button sections.
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, 56f))
        val titleRow = k2_2.c(empty, 1.0f)
        val horizontalPadding = Dimens.horizontalPadding
        val titleBoxModifier = androidx.compose.foundation.layout.c_2.q(titleRow, horizontalPadding, 0.0f, 2)
        val titleBoxPolicy = androidx.compose.foundation.layout.p_2.e(topStart, false)
        val titleBoxKey = composerImpl.T.hashCode()
        val titleBoxLocals = composerImpl.l()
        val titleBoxMaterialized = androidx.compose.ui.a_2.c(composerImpl, titleBoxModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, titleBoxPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, titleBoxLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != titleBoxKey) {
            a0.n_2.u(titleBoxKey, composerImpl, titleBoxKey, setCompositeKey)
        }
        d0_2.u(composerImpl, titleBoxMaterialized, setModifier)
        val titleText = if ("".length > 0) "" else loginText
        val titleSize = ke.b(18)
        val semiBold = androidx.compose.ui.text.font.u_2.f
        val textColor = AppColors.textPrimary
        val boxScope = androidx.compose.foundation.layout.u_2.a
        val center = androidx.compose.ui.d_2.e
        t9_2.b(
            titleText, boxScope.align(empty, center), textColor, titleSize, null, semiBold, null, 0L, null, null,
            0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131024
        )
        composerImpl.q(true)
        // The selector section, from this keyed group through the menu to the a0.n_2.y call after
        // it, is one unit; move or remove it as a whole.
        composerImpl.Y(873887428)
        val spacing = 16f
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, spacing))
        val selectorRowModifier = androidx.compose.foundation.layout.c_2.q(
            k2_2.c(empty, 1.0f),
            horizontalPadding,
            0.0f,
            2
        )
        val selectorRowPolicy = androidx.compose.foundation.layout.p_2.e(topStart, false)
        val selectorRowKey = composerImpl.T.hashCode()
        val selectorRowLocals = composerImpl.l()
        val selectorRowMaterialized = androidx.compose.ui.a_2.c(composerImpl, selectorRowModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, selectorRowPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, selectorRowLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != selectorRowKey) {
            a0.n_2.u(selectorRowKey, composerImpl, selectorRowKey, setCompositeKey)
        }
        d0_2.u(composerImpl, selectorRowMaterialized, setModifier)
        // The selector box aligns its content with d_2.f inside a row that is full width and
        // padded by Dimens.horizontalPadding.
        val selectorModifier = boxScope.align(empty, androidx.compose.ui.d_2.f)
        val selectorPolicy = androidx.compose.foundation.layout.p_2.e(topStart, false)
        val selectorKey = composerImpl.T.hashCode()
        val selectorLocals = composerImpl.l()
        val selectorMaterialized = androidx.compose.ui.a_2.c(composerImpl, selectorModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, selectorPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, selectorLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != selectorKey) {
            a0.n_2.u(selectorKey, composerImpl, selectorKey, setCompositeKey)
        }
        d0_2.u(composerImpl, selectorMaterialized, setModifier)
        // spacing (16f) doubles as the selector's corner radius, so changing the gap above also
        // changes the corners.
        val rounded = androidx.compose.ui.draw.h_2.b(empty, v0.e_2.a(spacing))
        val white = androidx.compose.ui.graphics.t_2.f
        // The background is white at the factor 0.9f drawn inside the 16f rounded shape.
        val selectorBackground = androidx.compose.foundation.q_2.e(
            rounded,
            androidx.compose.ui.graphics.t_2.b(white, 0.9f),
            rectangle
        )
        // openMenu is created once because expandedState is the same object on every pass;
        // StateToggle receives it with the code 6, closeMenu below with 7.
        var openMenu = composerImpl.M()
        if (openMenu == emptySlot) {
            openMenu = StateToggle(expandedState, 6)
            composerImpl.j0(openMenu)
        }
        // Padding of 12f and 6f is applied after the clickable, so it sits inside the tappable
        // area.
        val selectorClickable = androidx.compose.foundation.layout.c_2.p(
            androidx.compose.foundation.q_2.j(7, selectorBackground, null, openMenu as Function0<*>, false),
            12f,
            6f
        )
        val centerVertically = androidx.compose.ui.d_2.k
        val labelRowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, centerVertically, composerImpl, 48)
        val labelRowKey = composerImpl.T.hashCode()
        val labelRowLocals = composerImpl.l()
        val labelRowMaterialized = androidx.compose.ui.a_2.c(composerImpl, selectorClickable)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, labelRowPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, labelRowLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != labelRowKey) {
            a0.n_2.u(labelRowKey, composerImpl, labelRowKey, setCompositeKey)
        }
        d0_2.u(composerImpl, labelRowMaterialized, setModifier)
        val labelSize = ke.b(13)
        t9_2.b(
            languageText, null, AppColors.textSecondary, labelSize, null, null, null, 0L, null, null, 0L, 0, false,
            0, 0, null, null, composerImpl, 3072, 0, 131058
        )
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(empty, 4f))
        val arrowSize = ke.b(10)
        t9_2.b(
            "\u25bc", null, AppColors.textHint, arrowSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composerImpl, 3078, 0, 131058
        )
        composerImpl.q(true)
        // Read on every full pass, so any change to expandedState's value reaches w_2.a as its
        // first argument.
        val expanded = expandedState.value as Boolean
        var closeMenu = composerImpl.M()
        if (closeMenu == emptySlot) {
            closeMenu = StateToggle(expandedState, 7)
            composerImpl.j0(closeMenu)
        }
        // The menu gets closeMenu as its second argument and LanguageMenuContent under a fixed
        // key, which receives the options, the selected code, the callback and the same
        // expandedState.
        w_2.a(
            expanded,
            closeMenu as Function0<*>,
            androidx.compose.foundation.q_2.e(empty, white, rectangle),
            0L, null, null, null, 0L, 0.0f, 0.0f, null,
            f1.r_2.e(
                -541437059,
                LanguageMenuContent(options, selectedLanguage, onLanguageSelected, expandedState, 0),
                composerImpl
            ),
            composerImpl, 432, 48, 2040
        )
        a0.n_2.y(composerImpl, true, true, false)
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, 24f))
        val logoSize = 80f
        // The logo box is 80f in AppColors.primary with the v0.e_2.a shape, and the image inside
        // uses the same logoSize so it fills the box.
        val logoBackground = androidx.compose.foundation.q_2.e(
            androidx.compose.ui.draw.h_2.b(k2_2.j(empty, logoSize), v0.e_2.a),
            AppColors.primary,
            rectangle
        )
        val logoPolicy = androidx.compose.foundation.layout.p_2.e(center, false)
        val logoKey = composerImpl.T.hashCode()
        val logoLocals = composerImpl.l()
        val logoMaterialized = androidx.compose.ui.a_2.c(composerImpl, logoBackground)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, logoPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, logoLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != logoKey) {
            a0.n_2.u(logoKey, composerImpl, logoKey, setCompositeKey)
        }
        d0_2.u(composerImpl, logoMaterialized, setModifier)
        // Draws R.drawable.logo with the literal content description Logo, scaled with i_2.b.
        androidx.compose.foundation.q_2.c(
            rc.a(R.drawable.logo, composerImpl, 0),
            "Logo",
            k2_2.j(empty, logoSize),
            null,
            androidx.compose.ui.layout.i_2.b,
            0.0f,
            null,
            composerImpl,
            25008,
            104
        )
        composerImpl.q(true)
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.d(empty, 48f))
        // The button box is padded only by Dimens.horizontalPadding, with no full-width base,
        // unlike the rows above.
        val buttonBoxModifier = androidx.compose.foundation.layout.c_2.q(empty, horizontalPadding, 0.0f, 2)
        val buttonBoxPolicy = androidx.compose.foundation.layout.p_2.e(topStart, false)
        val buttonBoxKey = composerImpl.T.hashCode()
        val buttonBoxLocals = composerImpl.l()
        val buttonBoxMaterialized = androidx.compose.ui.a_2.c(composerImpl, buttonBoxModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, buttonBoxPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, buttonBoxLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != buttonBoxKey) {
            a0.n_2.u(buttonBoxKey, composerImpl, buttonBoxKey, setCompositeKey)
        }
        d0_2.u(composerImpl, buttonBoxMaterialized, setModifier)
        // 48 again fills primaryButton's content slot, as in authPanel.
        primaryButton(null, content, composerImpl, 48)
        a0.n_2.y(composerImpl, true, true, true)
        usedModifier = empty
        usedTitle = ""
    } else {
        composerImpl.S()
        usedModifier = modifier
        usedTitle = title
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // The restart object gets the same selectedLanguage, callback and content as received,
        // together with the values recorded for modifier and title.
        endRestartGroup.d = ScreenRestart(
            usedModifier,
            usedTitle,
            selectedLanguage,
            onLanguageSelected,
            content,
            changed,
            1
        )
    }
}

/**
 * --- 通用 UI 组件: 标准化顶部栏 ---
 */
fun TopAppBar(
    title: String,
    style: TopBarStyle?,
    onBackClick: (() -> Unit)?,
    navigationIcon: ((androidx.compose.runtime.n_2, Int) -> Unit)?,
    actions: ((j2_2, androidx.compose.runtime.n_2, Int) -> Unit)?,
    showDivider: Boolean,
    containerColor: Long,
    contentColor: Long,
    composer: androidx.compose.runtime.n_2?,
    changed: Int,
    defaults: Int
) {
    // Draws a top bar: a column in the container color holding a box of fixed height with
    // navigation at d_2.d, the title at d_2.e and actions at d_2.f, then an optional 1f divider.
    // TopBarStyle.Home picks height 64f, title size 18 and weight u_2.f; any other style gives
    // 48f, 17 and u_2.h.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(1618051919)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.f(title)) 4 else 2) or changed else changed
    // defaults flags which arguments take their default: 2 style, 4 onBackClick, 8 navigationIcon,
    // 0x10 actions, 0x20 showDivider; a flagged argument gets both bits of its slot instead of
    // being tested.
    val styleDefault = defaults and 2
    if (styleDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.d(if (style == null) -1 else style.ordinal)) 32 else 16)
    }
    val backDefault = defaults and 4
    if (backDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.h(onBackClick)) 256 else 128)
    }
    val navigationDefault = defaults and 8
    if (navigationDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.h(navigationIcon)) 2048 else 1024)
    }
    val actionsDefault = defaults and 0x10
    if (actionsDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.h(actions)) 16384 else 8192)
    }
    val dividerDefault = defaults and 0x20
    if (dividerDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.g(showDivider)) 131072 else 65536)
    }
    // 0x180000 fills containerColor's slot and 0x400000 is added to contentColor's slot only when
    // the caller left it at 0, so neither color is ever tested.
    var fullDirty = 0x180000 or dirty
    if ((0xc00000 and changed) == 0) {
        fullDirty = 0x580000 or dirty
    }
    val usedStyle: TopBarStyle?
    var usedOnBack: (() -> Unit)?
    var usedNavigation: ((androidx.compose.runtime.n_2, Int) -> Unit)?
    var usedActions = actions
    var usedShowDivider = showDivider
    var usedContainerColor = containerColor
    var usedContentColor = contentColor
    // Example: all defaults 0 and every test false gives 2, 16, 128, 1024, 8192, 65536, plus
    // 0x80000 and 0x400000 after masking, which sum to 0x492492 = 4793490, so the argument is
    // false; any single true breaks it.
    if (composerImpl.P(fullDirty and 1, (0x492493 and fullDirty) != 4793490)) {
        composerImpl.U()
        val bodyDirty: Int
        // Only when bit 1 of changed is set and composerImpl.z() returns false are the arguments
        // used as passed; otherwise the defaults below apply.
        if ((changed and 1) != 0 && !composerImpl.z()) {
            composerImpl.S()
            usedOnBack = onBackClick
            usedNavigation = navigationIcon
            bodyDirty = fullDirty and 0x1c00000.inv()
            usedStyle = style
        } else {
            // Flagged arguments fall back to Standard, null, null, null and true; the two colors
            // are replaced on this branch whether or not a flag is set, so passed colors are used
            // only on the other branch.
            usedStyle = if (styleDefault != 0) TopBarStyle.Standard else style
            usedOnBack = if (backDefault != 0) null else onBackClick
            usedNavigation = if (navigationDefault != 0) null else navigationIcon
            usedActions = if (actionsDefault == 0) usedActions else null
            usedShowDivider = if (dividerDefault != 0) true else usedShowDivider
            usedContainerColor = androidx.compose.ui.graphics.t_2.f
            usedContentColor = AppColors.textPrimary
            bodyDirty = fullDirty and 0x1c00000.inv()
        }
        composerImpl.r()
        val home = TopBarStyle.Home
        // Example: Home gives a 64f bar with a size-18 title, Standard a 48f bar with size 17.
        val barHeight = if (usedStyle == home) 64f else 48f
        val titleSize = ke.b(if (usedStyle == home) 18 else 17)
        val titleWeight = if (usedStyle == home) androidx.compose.ui.text.font.u_2.f
        else androidx.compose.ui.text.font.u_2.h
        val empty = androidx.compose.ui.r_2.a
        val columnModifier = androidx.compose.foundation.q_2.e(k2_2.c(empty, 1.0f), usedContainerColor, z_2.a)
        val columnPolicy = a0_2.a(
            androidx.compose.foundation.layout.k_2.c,
            androidx.compose.ui.d_2.m,
            composerImpl,
            0
        )
        val columnKey = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = androidx.compose.ui.a_2.c(composerImpl, columnModifier)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.m_2.f
        d0_2.u(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.m_2.e
        d0_2.u(composerImpl, columnLocals, setLocals)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        if (composerImpl.S || composerImpl.M() != columnKey) {
            a0.n_2.u(columnKey, composerImpl, columnKey, setCompositeKey)
        }
        val setModifier = androidx.compose.ui.node.m_2.d
        d0_2.u(composerImpl, columnMaterialized, setModifier)
        val barModifier = k2_2.d(androidx.compose.ui.a_2.a(k2_2.c(empty, 1.0f), c1_2(3, 5)), barHeight)
        val barPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.a, false)
        val barKey = composerImpl.T.hashCode()
        val barLocals = composerImpl.l()
        val barMaterialized = androidx.compose.ui.a_2.c(composerImpl, barModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, barPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, barLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != barKey) {
            a0.n_2.u(barKey, composerImpl, barKey, setCompositeKey)
        }
        d0_2.u(composerImpl, barMaterialized, setModifier)
        val centerStart = androidx.compose.ui.d_2.d
        val boxScope = androidx.compose.foundation.layout.u_2.a
        // The navigation and actions rows both get k2_2.b with 1.0f over their aligned modifier.
        val navigationModifier = k2_2.b(boxScope.align(empty, centerStart), 1.0f)
        val start = androidx.compose.foundation.layout.k_2.a
        val centerVertically = androidx.compose.ui.d_2.k
        val navigationPolicy = f2.a(start, centerVertically, composerImpl, 48)
        val navigationKey = composerImpl.T.hashCode()
        val navigationLocals = composerImpl.l()
        val navigationMaterialized = androidx.compose.ui.a_2.c(composerImpl, navigationModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, navigationPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, navigationLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != navigationKey) {
            a0.n_2.u(navigationKey, composerImpl, navigationKey, setCompositeKey)
        }
        d0_2.u(composerImpl, navigationMaterialized, setModifier)
        // navigationIcon takes precedence: onBack is used only when no navigationIcon is given,
        // and with neither this area stays empty.
        if (usedNavigation != null) {
            composerImpl.Y(339862651)
            // bodyDirty shr 9 and 0xe moves navigationIcon's slot (bits 10 to 12) down to slot 0
            // for the invoked lambda.
            a0.n_2.v(bodyDirty shr 9 and 0xe, usedNavigation, composerImpl, false)
        } else if (usedOnBack != null) {
            composerImpl.Y(339960983)
            // bodyDirty shr 6 and 0xe moves onBack's slot to slot 0, since y6_2.f takes it first;
            // BackIconContent gets the resolved content color.
            y6_2.f(
                usedOnBack, null, false, null, null,
                f1.r_2.e(-1785275888, BackIconContent(usedContentColor), composerImpl),
                composerImpl, bodyDirty shr 6 and 0xe or 0x30000, 30
            )
            composerImpl.q(false)
        } else {
            composerImpl.Y(340387667)
            composerImpl.q(false)
        }
        composerImpl.q(true)
        // The title's own slot passes through with bodyDirty and 0xe; size and weight come from
        // the style values computed above.
        t9_2.b(
            title, boxScope.align(empty, androidx.compose.ui.d_2.e), usedContentColor, titleSize, null, titleWeight,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, bodyDirty and 0xe, 0, 131024
        )
        val actionsModifier = k2_2.b(boxScope.align(empty, androidx.compose.ui.d_2.f), 1.0f)
        val actionsPolicy = f2.a(start, centerVertically, composerImpl, 48)
        val actionsKey = composerImpl.T.hashCode()
        val actionsLocals = composerImpl.l()
        val actionsMaterialized = androidx.compose.ui.a_2.c(composerImpl, actionsModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, actionsPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, actionsLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != actionsKey) {
            a0.n_2.u(actionsKey, composerImpl, actionsKey, setCompositeKey)
        }
        d0_2.u(composerImpl, actionsMaterialized, setModifier)
        // Actions take precedence; with no actions, an empty group when the left side is also
        // empty, else the 48f placeholder in the last branch.
        if (usedActions != null) {
            composerImpl.Y(-1040883797)
            // bodyDirty shr 9 and 0x70 moves the actions slot (bits 13 to 15) to slot 1, and 6
            // fills slot 0 for the j2_2.a scope.
            usedActions.invoke(j2_2.a, composerImpl, bodyDirty shr 9 and 0x70 or 6)
            composerImpl.q(false)
        } else if (usedOnBack == null && usedNavigation == null) {
            composerImpl.Y(-1040657156)
            composerImpl.q(false)
        } else {
            composerImpl.Y(-1040776320)
            // 与左侧按钮等宽的占位，使标题保持居中
            androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(empty, 48f))
            composerImpl.q(false)
        }
        composerImpl.q(true)
        composerImpl.q(true)
        // The divider is 1f thick with a fixed color and is drawn by default, since a flagged
        // showDivider resolves to true.
        if (usedShowDivider) {
            composerImpl.Y(754268479)
            y6_2.e(null, 1f, z_2.d(4293848814L), composerImpl, 432, 1)
            composerImpl.q(false)
        } else {
            composerImpl.Y(754337981)
            composerImpl.q(false)
        }
        composerImpl.q(true)
    } else {
        composerImpl.S()
        usedStyle = style
        usedOnBack = onBackClick
        usedNavigation = navigationIcon
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // The same changed and defaults go back, so a replay derives the same default flags while
        // the other fields carry the resolved values.
        endRestartGroup.d = TopBarRestart(
            title,
            usedStyle,
            usedOnBack,
            usedNavigation,
            usedActions,
            usedShowDivider,
            usedContainerColor,
            usedContentColor,
            changed,
            defaults
        )
    }
}

/**
 * --- 通用 UI 组件: 复选框加协议文本的一行 ---
 */
fun agreementRow(
    isAgreed: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    modifier: u_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Lays out a full-width row aligned with d_2.j: Checkbox with a c_2.s offset of 2f, a c_2.e
    // call taking 8f, and agreementText taking the rest through a weight.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(-1302116122)
    // All four arguments are tested without reading changed first, and 0x6000 fills the modifier
    // slot (slot 4), so the modifier is never tested and the body builds from r_2.a.
    val dirty = changed or (if (composerImpl.g(isAgreed)) 4 else 2) or
            (if (composerImpl.h(onAgreedChange)) 32 else 16) or
            (if (composerImpl.h(onTermsClick)) 256 else 128) or
            (if (composerImpl.h(onPrivacyClick)) 2048 else 1024) or 0x6000
    val usedModifier: u_2?
    if (composerImpl.P(dirty and 1, (dirty and 0x2493) != 9362)) {
        val empty = androidx.compose.ui.r_2.a
        val weight = 1.0f
        val rowModifier = k2_2.c(empty, 1.0f)
        val top = androidx.compose.ui.d_2.j
        val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, top, composerImpl, 48)
        val rowKey = composerImpl.T.hashCode()
        val rowLocals = composerImpl.l()
        val rowMaterialized = androidx.compose.ui.a_2.c(composerImpl, rowModifier)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, rowPolicy, androidx.compose.ui.node.m_2.f)
        d0_2.u(composerImpl, rowLocals, androidx.compose.ui.node.m_2.e)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        if (composerImpl.S || composerImpl.M() != rowKey) {
            a0.n_2.u(rowKey, composerImpl, rowKey, setCompositeKey)
        }
        d0_2.u(composerImpl, rowMaterialized, androidx.compose.ui.node.m_2.d)
        // dirty and 0xe and dirty and 0x70 forward isAgreed and onAgreedChange as Checkbox's slots
        // 0 and 1, and 0x180 fills its modifier slot so Checkbox does not test the modifier it
        // receives.
        Checkbox(
            isAgreed,
            onAgreedChange,
            androidx.compose.foundation.layout.c_2.s(empty, 0.0f, 2f, 0.0f, 0.0f, 13),
            composerImpl,
            dirty and 0xe or 0x180 or (dirty and 0x70)
        )
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(empty, 8f))
        if (!(1.0f > 0.0)) {
            val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
            throw IllegalArgumentException(message.toString())
        }
        // dirty shr 6 and 0x7e moves the terms and privacy slots down to slots 0 and 1: terms
        // reading 256 arrives as 4, privacy reading 2048 as 32. The weight element has weight 1.0
        // with fill set to true.
        agreementText(
            onTermsClick,
            onPrivacyClick,
            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true),
            composerImpl,
            dirty shr 6 and 0x7e
        )
        composerImpl.q(true)
        usedModifier = empty
    } else {
        composerImpl.S()
        usedModifier = modifier
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        endRestartGroup.d = AgreementRowRestart(isAgreed, onAgreedChange, onTermsClick, onPrivacyClick, usedModifier, changed)
    }
}

/**
 * --- 通用 UI 组件: 用户协议与隐私政策的流式文本 ---
 */
fun agreementText(
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    modifier: u_2?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Puts four resource strings into a w0.a layout with arrangement k_2.a; AgreementTextContent
    // receives the prefix, terms label, conjunction, privacy label and both click callbacks.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(2065260775)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.h(onTermsClick)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(onPrivacyClick)) 32 else 16)
    }
    // The modifier slot is tested here because the modifier, which agreementRow supplies with a
    // weight, is used as given.
    val fullDirty = if ((changed and 0x180) == 0) dirty or (if (composerImpl.f(modifier)) 256 else 128) else dirty
    if (composerImpl.P(fullDirty and 1, (fullDirty and 0x93) != 146)) {
        val prefix = sc.b(composerImpl, R.string.auth_agreement_prefix)
        val termsOfUse = sc.b(composerImpl, R.string.auth_terms_of_use)
        val conjunction = sc.b(composerImpl, R.string.auth_and)
        val privacyPolicy = sc.b(composerImpl, R.string.auth_privacy_policy)
        // fullDirty shr 6 and 0xe moves the modifier's slot down to slot 0 for w0.a, whose first
        // argument is the modifier.
        w0.a(
            modifier,
            androidx.compose.foundation.layout.k_2.a,
            null,
            0,
            0,
            null,
            f1.r_2.e(
                -2086157150,
                AgreementTextContent(prefix, termsOfUse, conjunction, privacyPolicy, onTermsClick, onPrivacyClick),
                composerImpl
            ),
            composerImpl,
            fullDirty shr 6 and 0xe or 0x180030,
            60
        )
    } else {
        composerImpl.S()
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // Uses the same LayoutRestartLambda as authHeader with 1 as the trailing argument, passing
        // the callbacks and the modifier as received.
        endRestartGroup.d = LayoutRestartLambda(onTermsClick, onPrivacyClick, modifier, changed, 1)
    }
}

/**
 * --- 通用 UI 组件: 文件下载确认底部弹窗 ---
 */
fun largeFileConfirmDialog(
    showDialog: Boolean,
    currentNode: FileEntry?,
    nodeName: String?,
    nodePath: String?,
    nodeAction: SheetAction?,
    localPath: String?,
    onDismiss: () -> Unit,
    onConfirmDownload: Function1<*, *>?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int
) {
    // Shows a bottom sheet for one file entry only while showDialog is true. It works out whether
    // the entry has a local file, measures it, turns the length into a size text and a size level,
    // checks the optional fields, and passes all of it with a stored coroutine scope and flag to
    // FileSheetContent inside i5_2.a.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(601794006)
    val visibleChanged = composerImpl.g(showDialog)
    // Starts at 2 and is lowered below only when the file is 100 MB or smaller, so 2 means larger
    // than that.
    var sizeLevel = 2
    // Slots 0 to 5 and 7 are tested; onDismiss (slot 6) is not, so its bits come only from
    // changed, and the check compares against 0x492492 = 4793490.
    val dirty = changed or (if (visibleChanged) 4 else 2) or
            (if (composerImpl.f(currentNode)) 32 else 16) or
            (if (composerImpl.f(nodeName)) 256 else 128) or
            (if (composerImpl.f(nodePath)) 2048 else 1024) or
            (if (composerImpl.h(nodeAction)) 16384 else 8192) or
            (if (composerImpl.f(localPath)) 131072 else 65536) or
            (if (composerImpl.h(onConfirmDownload)) 8388608 else 4194304)
    if (composerImpl.P(dirty and 1, (0x492493 and dirty) != 4793490)) {
        // The scope and the flag are stored before the showDialog check, so they exist on every
        // pass whether or not the sheet shows, and both go to FileSheetContent.
        var cachedScope = composerImpl.M()
        val emptySlot = androidx.compose.runtime.m_2.a
        if (cachedScope == emptySlot) {
            cachedScope = androidx.compose.runtime.s0_2.h(EmptyCoroutineContext, composerImpl)
            composerImpl.j0(cachedScope)
        }
        val coroutineScope = cachedScope as kotlinx.coroutines.w_2
        var cachedState = composerImpl.M()
        if (cachedState == emptySlot) {
            cachedState = d0_2.p(false)
            composerImpl.j0(cachedState)
        }
        val mutableState = cachedState as o1_2<Any?>
        // When hidden, the restart object is set with trailing 0 and the function returns before
        // reading the context or building the sheet state.
        if (!showDialog) {
            val endRestartGroup = composerImpl.s()
            if (endRestartGroup != null) {
                endRestartGroup.d = FileSheetRestart(
                    showDialog, currentNode, nodeName, nodePath,
                    nodeAction, localPath, onDismiss, onConfirmDownload, changed, 0
                )
            }
            return
        }
        val localContext = composerImpl.j(LocalContext) as Context
        var file: File? = null
        val sheetState = i5_2.f(null, composerImpl, 6, 2)
        // Requires a non-null node marked isLocal whose filePath is non-null and for which
        // v8.g_2.y returns false; only then is a File built.
        val hasLocalFile = currentNode != null && currentNode.isLocal &&
                currentNode.filePath != null && !v8.g_2.y(currentNode.filePath)
        if (hasLocalFile) {
            file = File(currentNode?.filePath ?: "")
        }
        var fileSize = 0L
        // With no File or a path that does not exist, fileSize stays 0, which gives 0 B and size
        // level 0.
        if (file != null && file.exists()) {
            fileSize = file.length()
        }
        // Thresholds are powers of 1024 with one decimal, formatted in the default locale: 1536
        // bytes gives 1.5 KB, 1572864 gives 1.5 MB, 2147483648 gives 2.0 GB, 500 gives 500 B.
        val sizeText = if (fileSize >= 1073741824L) {
            String.format("%.1f GB", fileSize / 1.073741824E09)
        } else if (fileSize >= 1048576L) {
            String.format("%.1f MB", fileSize / 1.048576E06)
        } else if (fileSize >= 1024L) {
            String.format("%.1f KB", fileSize / 1024.0)
        } else {
            "$fileSize B"
        }
        // 超过 100 MB 为 2，超过 25 MB 为 1，否则为 0
        if (fileSize <= 104857600L) {
            // Example: 31457280 bytes (30 MB) gives 1, exactly 104857600 still gives 1 because the
            // outer test is <=, exactly 26214400 gives 0 because this test is strict, and
            // 157286400 keeps 2.
            sizeLevel = if (fileSize > 26214400L) 1 else 0
        }
        // Each has-flag is true only when v8.g_2.y returns false for that value; hasDescription
        // also needs a non-null node and description.
        val hasDescription = currentNode != null && currentNode.description != null &&
                !v8.g_2.y(currentNode.description)
        val hasName = !v8.g_2.y(nodeName)
        val hasPath = !v8.g_2.y(nodePath)
        // Because of &&, File(localPath).exists() is reached only after v8.g_2.y(localPath)
        // returns false.
        val localExists = !v8.g_2.y(localPath) && File(localPath).exists()
        val white = androidx.compose.ui.graphics.t_2.f
        val cornerRadius = 16f
        // The sheet shape takes 16f for its first two corner values and 0f for the third.
        val sheetShape = v0.e_2.b(cornerRadius, cornerRadius, 0.0f, 12)
        // FileSheetContent receives every value computed above plus onDismiss, onConfirmDownload,
        // the context, the scope and the stored flag, so its behaviour follows from this list.
        val sheetContent = f1.r_2.e(
            -327787533,
            FileSheetContent(
                onDismiss, hasLocalFile, file, sizeText, sizeLevel, onConfirmDownload, localContext,
                hasDescription, currentNode, hasName, nodeName, hasPath, nodePath, nodeAction, localExists,
                coroutineScope, localPath, mutableState
            ),
            composerImpl
        )
        // i5_2.a gets onDismiss first, the sheet state, the shape, a white color, footerLambda and
        // the content under a fixed key.
        i5_2.a(
            onDismiss, null, sheetState, 0.0f, sheetShape, white, 0L, 0.0f, 0L, footerLambda, null, null,
            sheetContent, composerImpl, 805502982, 384, 3530
        )
    } else {
        composerImpl.S()
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // Same arguments as the early return, but with trailing 1.
        endRestartGroup.d = FileSheetRestart(
            showDialog, currentNode, nodeName, nodePath,
            nodeAction, localPath, onDismiss, onConfirmDownload, changed, 1
        )
    }
}

/**
 * --- 通用 UI 组件: 带图标、标题、说明和大小提示的列表项 ---
 */
fun DialogLay(
    icon: String?,
    title: String?,
    description: String?,
    warningLevel: Int,
    isEnabled: Boolean,
    onClick: (() -> Unit)?,
    composer: androidx.compose.runtime.n_2?,
    changed: Int,
    defaults: Int
) {
    // Draws a row that runs onClick when enabled: an icon string in Fonts.display at 24, a gap of
    // 10f, then a column with the title at 16 and, only when a description is present, a
    // description at 12 followed by a warning for positive levels.
    val composerImpl = composer as androidx.compose.runtime.u_2
    composerImpl.a0(2113439702)
    // The icon's slot is never tested, so slot 0 carries only changed; the title fills slot 1 with
    // 32 or 16.
    val titleDirty = changed or (if (composerImpl.f(title)) 32 else 16)
    val descriptionDefault = defaults and 4
    var usedDescription = description
    // defaults bit 4 marks description, 8 warningLevel and 0x10 isEnabled; a flagged argument gets
    // both bits of its slot instead of being tested.
    val descriptionDirty = if (descriptionDefault != 0) {
        titleDirty or 0x180
    } else {
        titleDirty or (if (composerImpl.f(description)) 256 else 128)
    }
    val levelDefault = defaults and 8
    val levelDirty = if (levelDefault != 0) {
        descriptionDirty or 0xc00
    } else {
        descriptionDirty or (if (composerImpl.d(warningLevel)) 2048 else 1024)
    }
    val enabledDefault = defaults and 0x10
    val enabledDirty = if (enabledDefault != 0) {
        levelDirty or 0x6000
    } else {
        levelDirty or (if (composerImpl.g(isEnabled)) 16384 else 8192)
    }
    // onClick fills slot 5 with 131072 or 65536; the check compares against 0x12492 = 74898.
    val dirty = enabledDirty or (if (composerImpl.h(onClick)) 131072 else 65536)
    var usedLevel = warningLevel
    var usedEnabled = isEnabled
    if (composerImpl.P(dirty and 1, (0x12493 and dirty) != 74898)) {
        // Defaults are applied only inside the full pass: description null, level 0, enabled true;
        // the restart object receives these resolved values.
        if (descriptionDefault != 0) {
            usedDescription = null
        }
        if (levelDefault != 0) {
            usedLevel = 0
        }
        if (enabledDefault != 0) {
            usedEnabled = true
        }
        // A disabled row draws icon and title in the same fixed color, while enabled uses
        // AppColors.primary and AppColors.textPrimary.
        val iconColor = if (!usedEnabled) z_2.d(4291611852L) else AppColors.primary
        val titleColor = if (!usedEnabled) z_2.d(4291611852L) else AppColors.textPrimary
        // Level 1 and level 2 each pick a fixed color, any other level AppColors.textSecondary;
        // this color is used for both the description and the warning.
        val statusColor = when (usedLevel) {
            1 -> z_2.d(4294939904L)
            2 -> z_2.d(4294919236L)
            else -> AppColors.textSecondary
        }
        val empty = androidx.compose.ui.r_2.a
        val rowModifier = k2_2.c(empty, 1.0f)
        // The callback is rebuilt when onClick's slot reads 131072 or nothing is read back;
        // usedEnabled goes to q_2.j next to it.
        val clickChanged = (0x70000 and dirty) == 131072
        var clickCallback = composerImpl.M()
        if (clickChanged || clickCallback == androidx.compose.runtime.m_2.a) {
            clickCallback = IndexedCallback(17, onClick)
            composerImpl.j0(clickCallback)
        }
        // The vertical padding of 16f is applied after q_2.j, so it lies inside the tappable row.
        val clickableRow = androidx.compose.foundation.layout.c_2.q(
            androidx.compose.foundation.q_2.j(6, rowModifier, null, clickCallback as Function0<*>, usedEnabled),
            0.0f,
            16f,
            1
        )
        val start = androidx.compose.foundation.layout.k_2.e
        val centerVertically = androidx.compose.ui.d_2.k
        val rowPolicy = f2.a(start, centerVertically, composerImpl, 54)
        val rowKey = composerImpl.T.hashCode()
        val rowLocals = composerImpl.l()
        val rowMaterialized = androidx.compose.ui.a_2.c(composerImpl, clickableRow)
        val createNode = androidx.compose.ui.node.m_2.b
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.m_2.f
        d0_2.u(composerImpl, rowPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.m_2.e
        d0_2.u(composerImpl, rowLocals, setLocals)
        val setCompositeKey = androidx.compose.ui.node.m_2.g
        if (composerImpl.S || composerImpl.M() != rowKey) {
            a0.n_2.u(rowKey, composerImpl, rowKey, setCompositeKey)
        }
        val setModifier = androidx.compose.ui.node.m_2.d
        d0_2.u(composerImpl, rowMaterialized, setModifier)
        val iconFont = Fonts.display
        t9_2.b(
            icon.orEmpty(), null, iconColor, ke.b(24), null, null, iconFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composerImpl, 3078, 0, 130994
        )
        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(empty, 10f))
        val columnPolicy = a0_2.a(
            androidx.compose.foundation.layout.k_2.c,
            androidx.compose.ui.d_2.m,
            composerImpl,
            0
        )
        val columnKey = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = androidx.compose.ui.a_2.c(composerImpl, empty)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(createNode)
        } else {
            composerImpl.m0()
        }
        d0_2.u(composerImpl, columnPolicy, setMeasurePolicy)
        d0_2.u(composerImpl, columnLocals, setLocals)
        if (composerImpl.S || composerImpl.M() != columnKey) {
            a0.n_2.u(columnKey, composerImpl, columnKey, setCompositeKey)
        }
        d0_2.u(composerImpl, columnMaterialized, setModifier)
        // dirty shr 3 and 0xe moves the title's slot 1 down to slot 0 for t9_2.b.
        t9_2.b(
            title.orEmpty(), null, titleColor, ke.b(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composerImpl, dirty shr 3 and 0xe or 0xc00, 0, 131058
        )
        // The warning lives inside the description row, so a row without a description never shows
        // it, whatever its level.
        if (usedDescription != null) {
            composerImpl.Y(-1313151652)
            val detailPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, centerVertically, composerImpl, 48)
            val detailKey = composerImpl.T.hashCode()
            val detailLocals = composerImpl.l()
            val detailMaterialized = androidx.compose.ui.a_2.c(composerImpl, empty)
            composerImpl.c0()
            if (composerImpl.S) {
                composerImpl.k(createNode)
            } else {
                composerImpl.m0()
            }
            d0_2.u(composerImpl, detailPolicy, setMeasurePolicy)
            d0_2.u(composerImpl, detailLocals, setLocals)
            if (composerImpl.S || composerImpl.M() != detailKey) {
                a0.n_2.u(detailKey, composerImpl, detailKey, setCompositeKey)
            }
            d0_2.u(composerImpl, detailMaterialized, setModifier)
            // dirty shr 6 and 0xe moves the description's slot 2 down to slot 0.
            t9_2.b(
                usedDescription, null, statusColor, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composerImpl, dirty shr 6 and 0xe or 0xc00, 0, 131058
            )
            // Example: level 2 with a description shows the description, a gap of 4f and the fixed
            // warning string, all in the level-2 color; level 0 shows the description alone.
            if (usedLevel > 0) {
                composerImpl.Y(1599172736)
                androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(empty, 4f))
                // Only level 2 selects the fixed warning string; level 1 passes the other literal.
                val warningText = if (usedLevel == 2) "\u6587\u4ef6\u8fc7\u5927" else ""
                t9_2.b(
                    warningText, null, statusColor, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 3072, 0, 131058
                )
                composerImpl.q(false)
            } else {
                composerImpl.Y(1599485061)
                composerImpl.q(false)
            }
            composerImpl.q(true)
            composerImpl.q(false)
        } else {
            composerImpl.Y(-1312619258)
            composerImpl.q(false)
        }
        composerImpl.q(true)
        composerImpl.q(true)
    } else {
        composerImpl.S()
    }
    val endRestartGroup = composerImpl.s()
    if (endRestartGroup != null) {
        // Passes the resolved description, level and enabled values with the original changed and
        // defaults.
        endRestartGroup.d = FileItemRestart(
            icon,
            title,
            usedDescription,
            usedLevel,
            usedEnabled,
            onClick,
            changed,
            defaults
        )
    }
}
