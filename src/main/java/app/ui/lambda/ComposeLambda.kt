/*
 * Bundles unrelated callbacks into one Function3 whose kind, fixed at construction, picks the
 * branch and whose captured value is that branch's single input. Kinds 0 and 1 release a LockImpl
 * or PermitSemaphore, and kinds outside 0 to 7 forward p1 to an h2_2 handler. Kinds 2 to 7 take p2
 * as the n_2 composer, which must also be a u_2, and emit UI. Kinds 3 to 7 also read p3 as an Int
 * flag word that decides whether their body runs.
 */
package app.ui.lambda

import android.content.Context
import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.c0
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.camera.core.impl.a
import androidx.camera.core.impl.d
import androidx.camera.core.impl.e
import androidx.camera.core.impl.f
import androidx.camera.core.impl.h

import androidx.camera.core.impl.x1_2
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.foundation.q_2
import androidx.compose.material3.d2_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.y6_2
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.h2_2
import androidx.compose.runtime.l3_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.t_2
import androidx.compose.ui.graphics.v0_2
import androidx.compose.ui.graphics.z_2
import androidx.compose.ui.r_2

import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.ad
import com.google.android.gms.internal.mlkit_vision_barcode.jd
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.google.android.gms.internal.mlkit_vision_barcode.zc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.AgreementAction
import com.renvavik.maiot_android.ui.components.ToastAction
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.components.MessageLevel
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderComponents
import com.renvavik.maiot_android.ui.screens.profile.ProfileComponents

import app.adapter.HashUtils
import shapes.CornerShapes

import app.model.BindState
import app.model.MgIdentifiedDevice
import app.entity.RecordingEntity
import kotlinx.coroutines.sync.Semaphore as PermitSemaphore

/**
 * Shared three-argument callback; [kind] selects the behaviour and [captured] holds its captured value.
 */
class ComposeLambda(@JvmField val kind: Int, @JvmField val captured: Any?) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Kinds 6 and 7 compare the value read back with M() against empty by identity to decide
        // whether to build a new click handler.
        val empty = m_2.a
        // Only the default branch reads p1; kinds 0 and 1 ignore every argument and kind 2 never
        // reads p3.
        when (kind) {
            // Kind 0 (MutexImpl's private owner updater) waits in pending/ with its constructor (README).
            1 -> {
                // captured must be a PermitSemaphore or the cast throws; each invocation calls
                // release exactly once.
                val semaphore = captured as PermitSemaphore
                semaphore.release()
                return Unit
            }
            2 -> {
                // captured must be a StatusHolder whose status and message both hold l3_2 values.
                val holder = captured as StatusHolder
                val composer = p2 as n_2
                val fillElement = k2_2.c
                val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.e, false)
                // boxKeyHash is read before setup and compared with M(), so the hash is reapplied
                // only when S is true or the stored value differs.
                val boxKeyHash = d0_2.i(composer)
                val composerImpl = composer as androidx.compose.runtime.u_2
                val boxLocals = composerImpl.l()
                val boxModifier = androidx.compose.ui.a_2.c(composer, fillElement)
                val nodeFactory = androidx.compose.ui.node.m_2.b
                // Node setup follows a fixed order that the inner row repeats: c0, then
                // k(nodeFactory) when S is true or m0 otherwise, then measure policy, locals, key
                // hash and modifier.
                composerImpl.c0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.m0()
                }
                val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                d0_2.u(composer, boxPolicy, setMeasurePolicy)
                val setLocals = androidx.compose.ui.node.m_2.e
                d0_2.u(composer, boxLocals, setLocals)
                val setKeyHash = androidx.compose.ui.node.m_2.g
                if (composerImpl.S || composerImpl.M() != boxKeyHash) {
                    HashUtils.u(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                val setModifier = androidx.compose.ui.node.m_2.d
                d0_2.u(composer, boxModifier, setModifier)

                // Inner row: rounded, tinted background holding the status icon and message
                val cornerSize = 12f
                // cornerSize, 12f, is used twice: as the argument to CornerShapes.rounded and
                // later as the size passed to k2_2.d between icon and message.
                val shape = CornerShapes.rounded(cornerSize)
                val base = r_2.a
                // Built inside out: h_2.b applies shape to base, q_2.e adds a fixed colour from
                // z_2.d with z_2.a, and c_2.p wraps the result with 32f and 24f.
                val rowStyle = androidx.compose.foundation.layout.c_2.p(q_2.e(androidx.compose.ui.draw.h_2.b(base, shape), z_2.d(3427420746L), z_2.a), 32f, 24f)
                val verticalAlignment = androidx.compose.ui.d_2.n
                val rowPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, verticalAlignment, composer, 48)
                val rowKeyHash = d0_2.i(composer)
                val rowLocals = composerImpl.l()
                val rowModifier = androidx.compose.ui.a_2.c(composer, rowStyle)
                composerImpl.c0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.m0()
                }
                d0_2.u(composer, rowPolicy, setMeasurePolicy)
                d0_2.u(composer, rowLocals, setLocals)
                if (composerImpl.S || composerImpl.M() != rowKeyHash) {
                    HashUtils.u(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                d0_2.u(composer, rowModifier, setModifier)

                // The ordinal of the MessageLevel inside status picks the branch, so a level with
                // ordinal 2 takes the third one. Every branch calls Y with its own key and
                // q(false) before leaving, keeping the calls paired on each path.
                val ordinal = ((holder.status as l3_2).value as MessageLevel).ordinal
                when (ordinal) {
                    0 -> {
                        composerImpl.Y(548118319)
                        // Ordinals 0 and 1 fetch their icons on every call and draw them at 48f
                        // with tint t_2.f.
                        val icon = zc.a()
                        val tint = t_2.f
                        d2_2.b(icon, null, k2_2.j(base, 48f), tint, composer, 3504, 0)
                        composerImpl.q(false)
                    }
                    1 -> {
                        composerImpl.Y(548458575)
                        val icon = ad.a()
                        val tint = t_2.f
                        d2_2.b(icon, null, k2_2.j(base, 48f), tint, composer, 3504, 0)
                        composerImpl.q(false)
                    }
                    2 -> {
                        composerImpl.Y(548800877)
                        // jd.a caches the built icon: the first ordinal-2 call builds and stores
                        // it, and later calls in the process reuse it, so edits to the path take
                        // effect only on an empty cache.
                        var icon = jd.a
                        if (icon == null) {
                            val builder = androidx.compose.ui.graphics.vector.f_2("Filled.Warning", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fillType = androidx.compose.ui.graphics.vector.j0_2.a
                            val fill = v0_2(t_2.b)
                            val path = x1_2()
                            path.f(1.0f, 21.0f)
                            path.d(22.0f)
                            path.e(12.0f, 2.0f)
                            path.e(1.0f, 21.0f)
                            path.a()
                            path.f(13.0f, 18.0f)
                            path.d(-2.0f)
                            path.h(-2.0f)
                            path.d(2.0f)
                            path.h(2.0f)
                            path.a()
                            path.f(13.0f, 14.0f)
                            path.d(-2.0f)
                            path.h(-4.0f)
                            path.d(2.0f)
                            path.h(4.0f)
                            path.a()
                            androidx.compose.ui.graphics.vector.f_2.a(builder, path.a, fill)
                            icon = builder.b()
                            jd.a = icon
                        }
                        val tint = t_2.f
                        d2_2.b(icon, null, k2_2.j(base, 48f), tint, composer, 3504, 0)
                        composerImpl.q(false)
                    }
                    3 -> {
                        composerImpl.Y(549143551)
                        // Ordinal 3 draws no vector icon; s6_2.b gets 3f, tint t_2.f and the same
                        // 48f modifier.
                        s6_2.b(3f, 0, 438, 24, t_2.f, 0L, composer, k2_2.j(base, 48f))
                        composerImpl.q(false)
                    }
                    else -> {
                        composerImpl.Y(-1090699029)
                        composerImpl.q(false)
                        // An ordinal outside 0 to 3 still makes its Y and q(false) calls, then
                        // throws p_2, so neither k2_2.d nor the message text runs.
                        throw androidx.fragment.app.p_2()
                    }
                }
                androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(base, cornerSize))
                // holder.message must hold a String; it is drawn at size ke.b(15) in colour t_2.f.
                t9_2.b((holder.message as l3_2).value as String, null, t_2.f, ke.b(15), null, androidx.compose.ui.text.font.u_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                // One q(true) follows the row and one the outer box, matching in number the two c0
                // calls above.
                composerImpl.q(true)
                composerImpl.q(true)
                return Unit
            }
            3 -> {
                // captured must be an Int and goes through sc.b, the call kinds 4, 6 and 7 use for
                // R.string ids.
                val textRes = captured as Int
                val composer = p2 as n_2
                val changed = p3 as Int
                val composerImpl = composer as androidx.compose.runtime.u_2
                // P receives the lowest bit of changed and whether its 0x11 bits differ from 16.
                // For changed = 16 it gets (0, false); for changed = 1, (1, true). When P returns
                // false the body is skipped and S() is called instead; kinds 4 to 7 follow the
                // same rule.
                if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
                    t9_2.b(sc.b(composerImpl, textRes), null, 0L, 0L, null, androidx.compose.ui.text.font.u_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 196608, 0, 131038)
                } else {
                    composerImpl.S()
                }
                return Unit
            }
            4 -> {
                val device = captured as MgIdentifiedDevice
                val composer = p2 as n_2
                val changed = p3 as Int
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
                    // Only BOUND_CURRENT selects mg_auto_restore_device; every other bindingState
                    // selects mg_auto_add_this_device.
                    t9_2.b(sc.b(composerImpl, if (device.bindingState == BindState.BOUND_CURRENT) R.string.mg_auto_restore_device else R.string.mg_auto_add_this_device), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070)
                } else {
                    composerImpl.S()
                }
                return Unit
            }
            5 -> {
                // recording may be null and reaches RecordingHeader unchanged.
                val recording = captured as RecordingEntity?
                val composer = p2 as n_2
                val changed = p3 as Int
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
                    RecorderComponents.RecordingHeader(recording, composerImpl, 0)
                } else {
                    composerImpl.S()
                }
                return Unit
            }
            6 -> {
                val context = captured as Context?
                val composer = p2 as n_2
                val changed = p3 as Int
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
                    val title = sc.b(composerImpl, R.string.settings_software_update)
                    // A new ToastAction(context, 1) is built and passed to j0 only when h(context)
                    // returns true or M() returns empty; otherwise the object from M() is reused.
                    val contextChanged = composerImpl.h(context)
                    var onClick = composerImpl.M()
                    if (contextChanged || onClick === empty) {
                        onClick = ToastAction(context, 1)
                        composerImpl.j0(onClick)
                    }
                    // The handler is cast to Function0<Unit> without a generic check, so whatever
                    // M() returned must be a Function0.
                    @Suppress("UNCHECKED_CAST")
                    ProfileComponents.ProfileInfoRow(title, "v1.15.8", 0L, onClick as Function0<Unit>, composerImpl, 0, 4)
                } else {
                    composerImpl.S()
                }
                return Unit
            }
            7 -> {
                // onOpen may be null; both AgreementAction handlers capture it unchanged.
                val onOpen = captured as Function1<*, *>?
                val composer = p2 as n_2
                val changed = p3 as Int
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
                    val licenseTitle = sc.b(composerImpl, R.string.settings_license_agreement)
                    // Each row checks onOpen through f separately and keeps its own handler:
                    // AgreementAction tag 3 for the license row, 4 for the privacy row.
                    val licenseChanged = composerImpl.f(onOpen)
                    var onLicenseClick = composerImpl.M()
                    if (licenseChanged || onLicenseClick === empty) {
                        onLicenseClick = AgreementAction(onOpen, 3)
                        composerImpl.j0(onLicenseClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ProfileComponents.ProfileInfoRow(licenseTitle, null, 0L, onLicenseClick as Function0<Unit>, composerImpl, 0, 6)
                    // Called between the two rows with 0.5f and a fixed colour from z_2.d.
                    y6_2.e(null, 0.5f, z_2.d(4293848814L), composerImpl, 432, 1)
                    val privacyTitle = sc.b(composerImpl, R.string.settings_privacy_policy)
                    val privacyChanged = composerImpl.f(onOpen)
                    var onPrivacyClick = composerImpl.M()
                    if (privacyChanged || onPrivacyClick === empty) {
                        onPrivacyClick = AgreementAction(onOpen, 4)
                        composerImpl.j0(onPrivacyClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ProfileComponents.ProfileInfoRow(privacyTitle, null, 0L, onPrivacyClick as Function0<Unit>, composerImpl, 0, 6)
                } else {
                    composerImpl.S()
                }
                return Unit
            }
            else -> {
                // Any other kind, negative ones included, lands here: captured must be an h2_2 and
                // p1 a Throwable or null, handed to handler.invoke; p2 and p3 are ignored.
                val handler = captured as h2_2
                val cause = p1 as Throwable?
                handler.invoke(cause)
                return Unit
            }
        }
    }
}
