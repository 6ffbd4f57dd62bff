/*
 * Supplies the composable bodies for the profile screen's buttons and avatar card. The
 * constructor's kind picks the body, so a caller creates it with a fixed kind and then invokes it
 * with a composer and change flags. Every branch uses the same gate: it draws only when
 * composerImpl.P accepts the flag test, and otherwise it calls composerImpl.S(). Kinds 0 to 4 show
 * literal labels, 6 and any other value show string resources, and 5 lays out the logo image.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.M
import androidx.compose.runtime.q
import androidx.compose.ui.graphics.t_2

import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.rc
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R

// Content lambdas for the profile screen's buttons and avatar card, selected by kind
class ProfileButtonContent(val kind: Int) : (Any, Composer, Int) -> Unit {
    /**
     * Bit 0 of changed and the 17 mask feed the gate. For example, changed = 16 gives (16 and 17)
     * == 16, so P receives false as its second argument, while changed = 17 or 0 gives true.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        when (kind) {
            0 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b("开始传音(OPUS)", null, 0L, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3078, 0, 131062) } else { composerImpl.S() }
            // Kinds 1 and 3 differ from 0, 2 and 4 by passing t_2.f as the third argument. Their
            // flag arguments differ with it: 3462 and 131058 instead of 3078 and 131062.
            1 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b("停止传音", null, t_2.f, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3462, 0, 131058) } else { composerImpl.S() }
            2 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b("🎤 MGSP录音", null, 0L, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3078, 0, 131062) } else { composerImpl.S() }
            3 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b("\u23f9\ufe0f 停止", null, t_2.f, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3462, 0, 131058) } else { composerImpl.S() }
            4 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b("🔍 检测底层隔离通道 (ae04 / ae05)", null, 0L, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3078, 0, 131062) } else { composerImpl.S() }
            5 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) {
                            // Kind 5 reads the key hash, the local map from composerImpl.l() and
                            // the modifier first, then opens with c0 and ends with q(true).
                            val fillModifier = k2_2.c
                            val measurePolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.e, false)
                            val compositeKeyHash = composerImpl.T.hashCode()
                            val localMap = composerImpl.l()
                            val modifier = androidx.compose.ui.a_2.c(composerImpl, fillModifier)
                            val constructor = androidx.compose.ui.node.m_2.b
                            composerImpl.c0()
                            if (composerImpl.S) composerImpl.k(constructor) else composerImpl.m0()
                            androidx.compose.runtime.d0_2.u(composerImpl, measurePolicy, androidx.compose.ui.node.m_2.f)
                            androidx.compose.runtime.d0_2.u(composerImpl, localMap, androidx.compose.ui.node.m_2.e)
                            val setCompositeKeyHash = androidx.compose.ui.node.m_2.g
                            // The hash setter runs only when composerImpl.S is set or
                            // composerImpl.M() differs from the hash read earlier.
                            if (composerImpl.S || composerImpl.M() != compositeKeyHash) {
                                a0.n_2.u(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                            }
                            androidx.compose.runtime.d0_2.u(composerImpl, modifier, androidx.compose.ui.node.m_2.d)
                            // The image comes from R.drawable.logo through rc.a, its description
                            // from R.string.icon_avatar_desc, and 70 goes to k2_2.j.
                            androidx.compose.foundation.q_2.c(rc.a(R.drawable.logo, composerImpl, 0), sc.b(composerImpl, R.string.icon_avatar_desc), k2_2.j(androidx.compose.ui.r_2.a, 70), null, androidx.compose.ui.layout.i_2.a, 0.0f, null, composerImpl, 24960, 104)
                            composerImpl.q(true)
                        } else { composerImpl.S() }
            // Kind 6, and every kind not listed above including negatives, takes its label from
            // resources through sc.b and passes 0L and zero flags where the literal labels pass
            // ke.b(12).
            6 -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b(sc.b(composerImpl, R.string.common_cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070) } else { composerImpl.S() }
            else -> if (composerImpl.P(changed and 1, (changed and 17) != 16)) { t9_2.b(sc.b(composerImpl, R.string.common_confirm), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070) } else { composerImpl.S() }
        }
    }
}
