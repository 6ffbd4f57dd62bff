/*
 * Packs four small Compose content bodies into one Function2 class and picks the body by kind.
 * Each secondary constructor fixes the kind and stores the matching content object. Kinds 0 and 1
 * pass the stored player or action, together with active and the composer from p1, to another
 * composable. Kind 2 lays out a row with a leading dot or spacer before a label, and any other
 * kind draws a SettingOption label. kind and content must agree, because invoke casts content to
 * the type each branch expects and a mismatch throws ClassCastException.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.u_2
import androidx.compose.ui.graphics.t_2

import com.google.android.gms.internal.mlkit_common.gc
import com.google.android.gms.internal.mlkit_common.ke
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SettingOption

import shared.ComposerHelpers
import theme.PackedAppColors as AppColors
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.M
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.compose.runtime.Y
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * 音频播放器相关 Composable 的内容 lambda.
 *
 * @property kind lambda 种类:
 *   0 -> 以 [content] 中的播放器绘制 AudioPlayButton
 *   1 -> 以 [content] 中的动作调用 gc.e
 *   2 -> 句子标签行 (选中时带圆点指示)
 *   3 -> 选项文字
 * @property active 是否处于选中 / 激活状态
 * @property content 附加数据:
 *   - kind=0: MachineCodeAudioPlayer
 *   - kind=1: () -> Unit
 *   - kind=2: String (标签文字)
 *   - kind=3: SettingOption
 */
class AudioContentLambda private constructor(
    val kind: Int,
    val active: Boolean,
    val content: Any?,
) : Function2<Any?, Any?, Unit> {

    /**
     * Player overload: the Int argument is ignored and kind is always 0.
     */
    constructor(i: Int, player: MachineCodeAudioPlayer, active: Boolean) : this(0, active, player)

    /**
     * p1 is always the composer. p2 holds the changed flags as an Int, and only kinds 2 and 3 read
     * it.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val player = content as MachineCodeAudioPlayer
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = d0_2.x(385)
                composableLambdaInstance(-1_406_200_001, true, @Composable { AudioPlayButton(player, androidx.compose.ui.r_2.a, active) }).invoke(composer, changed)
            }
            1 -> {
                val action = content as Function0<*>
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = d0_2.x(49)
                gc.e(active, action, composer, changed)
            }
            2 -> {
                val label = content as String
                val composer = p1 as androidx.compose.runtime.n_2
                val changedFlags = p2 as Int
                val composerImpl = composer as u_2
                // The row body runs only when P returns true for these two values. For example,
                // changedFlags = 2 passes (0, false) and changedFlags = 3 passes (1, true). When P
                // returns false, S() is called in the else branch instead.
                if (composerImpl.P(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val measurePolicy = f2.a(
                        androidx.compose.foundation.layout.k_2.a,
                        androidx.compose.ui.d_2.k,
                        composerImpl,
                        48
                    )
                    val hashCode = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val modifier = androidx.compose.ui.r_2.a
                    val composed = androidx.compose.ui.a_2.c(composerImpl, modifier)
                    val factory = androidx.compose.ui.node.m_2.b
                    // When S is true the node is created through factory, otherwise m0() is
                    // called. The d0_2.u calls that follow then store measurePolicy, localMap and
                    // composed through the m_2 setters in that order.
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.m0()
                    }
                    d0_2.u(composerImpl, measurePolicy, androidx.compose.ui.node.m_2.f)
                    d0_2.u(composerImpl, localMap, androidx.compose.ui.node.m_2.e)
                    val setBlock = androidx.compose.ui.node.m_2.g
                    if (composerImpl.S || composerImpl.M() != hashCode) {
                        ComposerHelpers.updateCompositeHash(hashCode, composerImpl, hashCode, setBlock)
                    }
                    d0_2.u(composerImpl, composed, androidx.compose.ui.node.m_2.d)
                    // A selected row gets an 8-unit dot followed by an 8-unit gap, 16 in total. An
                    // unselected row gets a single 16-unit spacer, so the label starts at the same
                    // offset in both states. Each branch opens with Y using its own number and
                    // closes with q(false).
                    if (active) {
                        composerImpl.Y(985492084)
                        val dotSize = 8f
                        androidx.compose.foundation.layout.p_2.a(
                            androidx.compose.foundation.q_2.e(
                                k2_2.j(modifier, dotSize),
                                AppColors.primary,
                                v0.e_2.a(4)
                            ),
                            composerImpl,
                            0
                        )
                        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(modifier, dotSize))
                        composerImpl.q(false)
                    } else {
                        composerImpl.Y(987862902)
                        androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(modifier, 16f))
                        composerImpl.q(false)
                    }
                    // An active label is drawn at size 14 with weight u_2.f in AppColors.primary.
                    // An inactive label uses u_2.e and textSecondary.
                    val fontSize = ke.b(14)
                    val fontWeight = if (active) androidx.compose.ui.text.font.u_2.f
                    else androidx.compose.ui.text.font.u_2.e
                    t9_2.b(
                        label, null,
                        if (active) AppColors.primary else AppColors.textSecondary,
                        fontSize, null, fontWeight,
                        null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composerImpl, 3072, 0, 131026
                    )
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
            }
            else -> {
                // Default branch: every kind other than 0 to 2 treats content as a SettingOption.
                val option = content as SettingOption
                val composer = p1 as androidx.compose.runtime.n_2
                val changedFlags = p2 as Int
                val composerImpl = composer as u_2
                if (composerImpl.P(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val label = option.label
                    val fontSize = ke.b(12)
                    // An active option uses color t_2.f and weight u_2.f, and an inactive one uses
                    // textMuted and u_2.e. Both are size 12, with 12 and 10 passed to c_2.p for
                    // the modifier.
                    val color = if (active) t_2.f else AppColors.textMuted
                    val fontWeight = if (active) androidx.compose.ui.text.font.u_2.f
                    else androidx.compose.ui.text.font.u_2.e
                    t9_2.b(
                        label,
                        androidx.compose.foundation.layout.c_2.p(androidx.compose.ui.r_2.a, 12f, 10f),
                        color, fontSize, null, fontWeight,
                        null, 0L, null, h2.k_2(3),
                        0L, 0, false, 0, 0, null, null, composerImpl, 3120, 0, 130512
                    )
                } else {
                    composerImpl.S()
                }
            }
        }
    }

    /**
     * SettingOption overload, fixing kind 3.
     */
    constructor(option: SettingOption, active: Boolean) : this(3, active, option)

    /**
     * Label overload, fixing kind 2. Note the argument order: active comes first, then the label.
     */
    constructor(active: Boolean, label: String) : this(2, active, label)

    /**
     * Action overload, fixing kind 1. The Int argument is ignored.
     */
    constructor(active: Boolean, action: Function0<*>, i: Int) : this(1, active, action)
}
