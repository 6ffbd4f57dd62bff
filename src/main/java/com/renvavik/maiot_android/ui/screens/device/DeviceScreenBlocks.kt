/*
 * Renders one of ten small content blocks for the device and BLE screens, choosing the block by
 * the integer kind and reading its data from the single state holder. invoke casts its second and
 * third arguments to a composer and an Int of flags. Every block then uses the same guard on those
 * flags to decide whether to emit content or only call composer.S(). Each block casts state.value
 * to the one type it expects, so the caller must pair each kind with a state of that type. Blocks
 * 5, 7 and 9 open layout nodes by hand, and each opening must be matched by a later closing call
 * in the same order.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.j2_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.aa_2
import androidx.compose.material3.s0_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.u0_2
import androidx.compose.material3.z9_2
import androidx.compose.runtime.o1_2
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.q
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.M
import androidx.compose.runtime.j
import androidx.compose.material3.w
import androidx.compose.material3.l
import androidx.compose.ui.graphics.z_2

import com.google.android.gms.internal.mlkit_common.ke
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleDeviceUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileFetchUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleRecordingUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.RecordingState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.dataRateKbps
import com.renvavik.maiot_android.ui.viewmodel.products.ble.durationSeconds
import com.renvavik.maiot_android.ui.viewmodel.products.ble.files
import com.renvavik.maiot_android.ui.viewmodel.products.ble.isLoadingFiles
import com.renvavik.maiot_android.ui.viewmodel.products.ble.recordingState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.recordingStats
import com.renvavik.maiot_android.ui.viewmodel.products.ble.version
import com.renvavik.maiot_android.ui.viewmodel.device.description

import kotlin.jvm.functions.Function3

/**
 * Composable content blocks for the device and BLE screens, selected by [kind].
 * [state] holds the value each block reads.
 */
class DeviceScreenBlocks(
    @JvmField val state: androidx.compose.runtime.State<*>,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Returns Unit from every branch. Values 0 to 9 select a block and any other kind falls to the
     * else branch, which expects a Boolean. A ClassCastException is thrown if composerObject is
     * not the composer type, if changedFlags is not an Int, or if state.value does not match the
     * type the chosen branch casts to.
     */
    override fun invoke(receiver: Any?, composerObject: Any?, changedFlags: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                // The first argument is the low bit of changed. The second is true unless the bits
                // under 0x11 equal exactly 16. For example, changed = 16 masks to 16 and gives
                // false, while changed = 17 masks to 17 and changed = 0 masks to 0, and both of
                // those give true. When the call returns false, the else branch calls composer.S()
                // and nothing else is emitted. Every other block repeats this guard unchanged.
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // description may be null, and the elvis operator turns null into an empty
                    // string, so the call below always receives a non-null String.
                    val description = (state.value as DeviceUiState).description
                    // Two arguments come from composer.j lookups keyed by u0_2.a and aa_2.a. They
                    // are cast to s0_2 and z9_2, and their w and l fields are passed on, so the
                    // values are read at call time rather than fixed here. A lookup of another
                    // type would throw at the cast.
                    t9_2.b(description ?: "", null, (composer.j(u0_2.a) as s0_2).w, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, (composer.j(aa_2.a) as z9_2).l, composer, 0, 0, 65530)
                } else {
                    composer.S()
                }
                return Unit
            }
            1 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // "File list (<count>)"
                    val title = s.q_2.c((state.value as BleFileUiState).files.size, "\u6587\u4ef6\u5217\u8868 (", ")")
                    // Built from r_2.a with 8f, whereas blocks 5, 7 and 9 call the same c_2.o with
                    // 12f.
                    val modifier = androidx.compose.foundation.layout.c_2.o(androidx.compose.ui.r_2.a, 8f)
                    t9_2.b(title, modifier, androidx.compose.ui.graphics.t_2.c, ke.b(12), null,
                        androidx.compose.ui.text.font.u_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 200112, 0, 131024)
                } else {
                    composer.S()
                }
                return Unit
            }
            2 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // The label flips on isScanning, using one fixed string when it is true and
                    // the other when it is false. Blocks 3, 6 and 8 use the same pair of strings
                    // with other state types.
                    t9_2.b(if ((state.value as BleFileUiState).isScanning) "\u505c\u6b62\u626b\u63cf" else "\u5f00\u59cb\u626b\u63cf",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                        131070)
                } else {
                    composer.S()
                }
                return Unit
            }
            3 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // Uses the same string pair as block 2 but reads BleFileFetchUiState and
                    // passes ke.b(12) in the fourth slot. It also passes different trailing
                    // integers (3072 and 131062 instead of 0 and 131070), so those must change
                    // together with the arguments.
                    t9_2.b(if ((state.value as BleFileFetchUiState).isScanning) "\u505c\u6b62\u626b\u63cf" else "\u5f00\u59cb\u626b\u63cf",
                        null, 0L, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                } else {
                    composer.S()
                }
                return Unit
            }
            4 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // isLoadingFiles picks one of two children. Each branch starts with composer.Y
                    // under its own constant and ends with composer.q(false), so content moved
                    // between branches must keep each pair intact and keep the keys distinct.
                    if ((state.value as BleFileFetchUiState).isLoadingFiles) {
                        composer.Y(-1538073204)
                        // k2_2.j on r_2.a with 16f; block 9 makes the same call with 8f to build
                        // its dot.
                        val indicatorModifier = k2_2.j(androidx.compose.ui.r_2.a, 16f)
                        s6_2.b(2f, 0, 438, 24, androidx.compose.ui.graphics.t_2.f, 0L, composer, indicatorModifier)
                        composer.q(false)
                    } else {
                        composer.Y(-1537822507)
                        // Shown only while isLoadingFiles is false, with the same ke.b(12) slot as
                        // the scan labels.
                        t9_2.b("\u83b7\u53d6\u6587\u4ef6\u5217\u8868", null, 0L, ke.b(12), null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062)
                        composer.q(false)
                    }
                } else {
                    composer.S()
                }
                return Unit
            }
            5 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // Opens one node padded by 12f, with a policy from a0_2.a, and emits three
                    // children before composer.q(true) closes it. The steps below are
                    // order-sensitive: capture the hash and locals, open the node, write its
                    // fields, then emit the children.
                    val base = androidx.compose.ui.r_2.a
                    val padded = androidx.compose.foundation.layout.c_2.o(base, 12f)
                    val columnPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m, composer, 0)
                    // The hash is captured before the node is opened, so the comparison with
                    // composer.M() below uses the value from outside the node.
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, padded)
                    val constructor = androidx.compose.ui.node.m_2.b
                    // Exactly one of k(constructor) or m0() runs after c0(), depending on
                    // composer.S. k receives m_2.b as the constructor.
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    // The writes go through d0_2.u in a fixed order: the policy with m_2.f, the
                    // local map with m_2.e, the conditional hash step, and finally the
                    // materialized modifier with m_2.d.
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setCompositeKeyHash = androidx.compose.ui.node.m_2.g
                    // Runs when composer.S is true or when M() differs from the hash captured
                    // above. It is skipped only when S is false and the two values are equal.
                    if (composer.S || composer.M() != compositeKeyHash) {
                        a0.n_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    // The header label comes first, then a c_2.e call with k2_2.d(base, 4f)
                    // between it and the name and version lines.
                    t9_2.b("\u8bbe\u5907\u8be6\u60c5", null, androidx.compose.ui.graphics.t_2.d, ke.b(12), null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(base, 4f))
                    // Each of the two lines re-reads and re-casts state.value, so both reflect the
                    // state at the moment they run.
                    t9_2.b("\u540d\u79f0: " + (state.value as BleDeviceUiState).deviceName,
                        null, 0L, ke.b(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                    t9_2.b("\u7248\u672c: " + (state.value as BleDeviceUiState).version,
                        null, 0L, ke.b(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                    // Closes the node opened by c0() above, so the three texts and the spacer must
                    // stay between the two calls.
                    composer.q(true)
                } else {
                    composer.S()
                }
                return Unit
            }
            6 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    t9_2.b(if ((state.value as BleDeviceUiState).isScanning) "\u505c\u6b62\u626b\u63cf" else "\u5f00\u59cb\u626b\u63cf",
                        null, 0L, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                } else {
                    composer.S()
                }
                return Unit
            }
            7 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // Matches block 5 line for line except for the cast, which reads
                    // BleRecordingUiState instead of BleDeviceUiState. Any change to the layout of
                    // one needs the same change in the other to keep them alike.
                    val base = androidx.compose.ui.r_2.a
                    val padded = androidx.compose.foundation.layout.c_2.o(base, 12f)
                    val columnPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, padded)
                    val constructor = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setCompositeKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != compositeKeyHash) {
                        a0.n_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    t9_2.b("\u8bbe\u5907\u8be6\u60c5", null, androidx.compose.ui.graphics.t_2.d, ke.b(12), null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(base, 4f))
                    t9_2.b("\u540d\u79f0: " + (state.value as BleRecordingUiState).deviceName,
                        null, 0L, ke.b(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                    t9_2.b("\u7248\u672c: " + (state.value as BleRecordingUiState).version,
                        null, 0L, ke.b(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                    // Closes the node opened at the top of this block.
                    composer.q(true)
                } else {
                    composer.S()
                }
                return Unit
            }
            8 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // Uses the same scan-label pair as blocks 2, 3 and 6, with BleRecordingUiState
                    // as the source.
                    t9_2.b(if ((state.value as BleRecordingUiState).isScanning) "\u505c\u6b62\u626b\u63cf" else "\u5f00\u59cb\u626b\u63cf",
                        null, 0L, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                } else {
                    composer.S()
                }
                return Unit
            }
            9 -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // Nests nodes four deep. The outer column, padded by 12f, holds a header row,
                    // a spacer, a first statistics row, another spacer and a second statistics
                    // row. Each statistics row holds three cells, and each cell is itself a column
                    // with a label and a value. Every node uses the open sequence shown in block 5
                    // and needs exactly one matching close.
                    val base = androidx.compose.ui.r_2.a
                    val padded = androidx.compose.foundation.layout.c_2.o(base, 12f)
                    val columnArrangement = androidx.compose.foundation.layout.k_2.c
                    val columnAlignment = androidx.compose.ui.d_2.m
                    val columnPolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    // Captured before the outer node opens; each nested node below captures its
                    // own hash the same way just before its own c0().
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = androidx.compose.ui.a_2.c(composer, padded)
                    val constructor = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    // The three setters and the constructor are kept in locals here and reused by
                    // every nested node in this block.
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composer, columnLocals, setLocals)
                    val setCompositeKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != columnHash) {
                        a0.n_2.u(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composer, columnModifier, setModifier)

                    // Header row: title and recording indicator
                    val headerModifier = k2_2.c(base, 1.0f)
                    val spaceBetween = androidx.compose.foundation.layout.k_2.f
                    val centerVertically = androidx.compose.ui.d_2.k
                    // Built with spaceBetween, centerVertically and flag 54. The indicator row
                    // below passes k_2.a with 48 instead, and the statistics rows pass top with 6.
                    val headerPolicy = f2.a(spaceBetween, centerVertically, composer, 54)
                    val headerHash = composer.T.hashCode()
                    val headerLocals = composer.l()
                    val headerMaterialized = androidx.compose.ui.a_2.c(composer, headerModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, headerPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, headerLocals, setLocals)
                    if (composer.S || composer.M() != headerHash) {
                        a0.n_2.u(headerHash, composer, headerHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, headerMaterialized, setModifier)
                    val titleSize = ke.b(13)
                    val bold = androidx.compose.ui.text.font.u_2.h
                    // The title color depends only on recordingState. RECORDING selects the fixed
                    // color that z_2.d builds from the literal, and any other state selects t_2.c.
                    // The rate value in the second row makes the same choice.
                    val titleColor = when ((state.value as BleRecordingUiState).recordingState) {
                        RecordingState.RECORDING -> z_2.d(4279858898L)
                        else -> androidx.compose.ui.graphics.t_2.c
                    }
                    t9_2.b("\ud83d\udcca MGSP \u5f55\u97f3\u7edf\u8ba1", null, titleColor, titleSize, null, bold, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026)
                    // recordingState is read again here instead of being reused from titleColor,
                    // so both reads come from state.value at this moment.
                    if ((state.value as BleRecordingUiState).recordingState == RecordingState.RECORDING) {
                        // The RECORDING branch opens a nested row inside its Y group. It closes
                        // the row with q(true) and then the group with q(false), in that order.
                        composer.Y(-1972043042)
                        val indicatorPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, centerVertically, composer, 48)
                        val indicatorHash = composer.T.hashCode()
                        val indicatorLocals = composer.l()
                        val indicatorMaterialized = androidx.compose.ui.a_2.c(composer, base)
                        composer.c0()
                        if (composer.S) {
                            composer.k(constructor)
                        } else {
                            composer.m0()
                        }
                        androidx.compose.runtime.d0_2.u(composer, indicatorPolicy, setMeasurePolicy)
                        androidx.compose.runtime.d0_2.u(composer, indicatorLocals, setLocals)
                        if (composer.S || composer.M() != indicatorHash) {
                            a0.n_2.u(indicatorHash, composer, indicatorHash, setCompositeKeyHash)
                        }
                        androidx.compose.runtime.d0_2.u(composer, indicatorMaterialized, setModifier)
                        val dotModifier = k2_2.j(base, 8f)
                        val red = androidx.compose.ui.graphics.t_2.g
                        // The dot is the 8f k2_2.j modifier wrapped by q_2.e with red and
                        // v0.e_2.a, and p_2.a emits it with no children.
                        androidx.compose.foundation.layout.p_2.a(androidx.compose.foundation.q_2.e(dotModifier, red,
                            v0.e_2.a), composer, 0)
                        androidx.compose.foundation.layout.c_2.e(composer, k2_2.n(base, 4f))
                        t9_2.b("\u5f55\u97f3\u4e2d", null, red, ke.b(11), null, bold, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 200070, 0, 131026)
                        composer.q(true)
                        composer.q(false)
                    } else {
                        // The non-recording branch opens and closes an empty group under its own
                        // key, so that both branches emit a group.
                        composer.Y(-1971371303)
                        composer.q(false)
                    }
                    // Closes the header row; the outer column stays open for the rows that follow.
                    composer.q(true)
                    val spacing = 8f
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(base, spacing))
                    // stats is read once, and its three fields are copied into locals shared by
                    // both statistics rows. durationSeconds() and dataRateKbps() are called later
                    // on the same object.
                    val stats = (state.value as BleRecordingUiState).recordingStats
                    val errorCount = stats.errorCount
                    val totalBytes = stats.totalBytes
                    val packetCount = stats.packetCount

                    // First statistics row
                    val firstRowModifier = k2_2.c(base, 1.0f)
                    val top = androidx.compose.ui.d_2.j
                    // Both statistics rows use spaceBetween with top alignment and flag 6, unlike
                    // the centered header row.
                    val firstRowPolicy = f2.a(spaceBetween, top, composer, 6)
                    val firstRowHash = composer.T.hashCode()
                    val firstRowLocals = composer.l()
                    val firstRowMaterialized = androidx.compose.ui.a_2.c(composer, firstRowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, firstRowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, firstRowLocals, setLocals)
                    if (composer.S || composer.M() != firstRowHash) {
                        a0.n_2.u(firstRowHash, composer, firstRowHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, firstRowMaterialized, setModifier)
                    // Taken once from j2_2.a. It supplies the same a(1.0f, true) modifier to all
                    // six cells, so the cells are treated alike within their rows.
                    val rowScope = j2_2.a

                    // Packet count
                    val packetsModifier = rowScope.a(1.0f, true)
                    val packetsPolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    val packetsHash = composer.T.hashCode()
                    val packetsLocals = composer.l()
                    val packetsMaterialized = androidx.compose.ui.a_2.c(composer, packetsModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, packetsPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, packetsLocals, setLocals)
                    if (composer.S || composer.M() != packetsHash) {
                        a0.n_2.u(packetsHash, composer, packetsHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, packetsMaterialized, setModifier)
                    val labelSize = ke.b(10)
                    val labelColor = androidx.compose.ui.graphics.t_2.d
                    t9_2.b("\u6570\u636e\u5305\u6570", null, labelColor, labelSize, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    // packetCount is printed with toString, so zero shows as 0 here, whereas the
                    // average, rate and duration cells show a dash when there are no packets.
                    val packetCountText = packetCount.toString()
                    val valueSize = ke.b(14)
                    val medium = androidx.compose.ui.text.font.u_2.f
                    t9_2.b(packetCountText, null, 0L, valueSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030)
                    composer.q(true)

                    // Total bytes
                    val bytesModifier = rowScope.a(1.0f, true)
                    val bytesPolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    val bytesHash = composer.T.hashCode()
                    val bytesLocals = composer.l()
                    val bytesMaterialized = androidx.compose.ui.a_2.c(composer, bytesModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, bytesPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, bytesLocals, setLocals)
                    if (composer.S || composer.M() != bytesHash) {
                        a0.n_2.u(bytesHash, composer, bytesHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, bytesMaterialized, setModifier)
                    t9_2.b("\u603b\u5b57\u8282\u6570", null, labelColor, ke.b(10), null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    // The thresholds are 1024 and 1048576 bytes. For example, 500 gives 500B, 1536
                    // gives 1536 / 1024.0 = 1.5 and so 1.5KB, and 3145728 gives 3145728 / 1048576
                    // = 3.0 and so 3.00MB. Exactly 1024 becomes 1.0KB and exactly 1048576 becomes
                    // 1.00MB. String.format without a locale uses the default locale, so the
                    // decimal separator follows the device setting.
                    val totalBytesText = if (totalBytes < 1024L) {
                        "${totalBytes}B"
                    } else if (totalBytes < 1048576L) {
                        String.format("%.1fKB", totalBytes / 1024.0)
                    } else {
                        String.format("%.2fMB", totalBytes / 1.048576E06)
                    }
                    t9_2.b(totalBytesText, null, 0L, ke.b(14), null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030)
                    // Closes the bytes cell, leaving the first statistics row open for the average
                    // cell.
                    composer.q(true)

                    // Average packet size
                    val averageModifier = rowScope.a(1.0f, true)
                    val averagePolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    val averageHash = composer.T.hashCode()
                    val averageLocals = composer.l()
                    val averageMaterialized = androidx.compose.ui.a_2.c(composer, averageModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, averagePolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, averageLocals, setLocals)
                    if (composer.S || composer.M() != averageHash) {
                        a0.n_2.u(averageHash, composer, averageHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, averageMaterialized, setModifier)
                    t9_2.b("\u5e73\u5747\u5305\u5927\u5c0f", null, labelColor, ke.b(10), null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    val emptyValue = "-"
                    // The average is shown only when packetCount is greater than 0; otherwise the
                    // cell shows a dash. For example, 1000 bytes over 8 packets gives 125.0B, and
                    // 100 bytes over 3 packets gives 33.333… and so 33.3B. The division is done in
                    // Double, so large totals are not truncated.
                    val averageText = if (packetCount > 0) {
                        val average = if (packetCount > 0) {
                            totalBytes.toDouble() / packetCount
                        } else {
                            0.0
                        }
                        String.format("%.1f", average) + "B"
                    } else {
                        "-"
                    }
                    t9_2.b(averageText, null, 0L, ke.b(14), null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030)
                    // Two closes in a row: the first closes the average cell and the second closes
                    // the first statistics row.
                    composer.q(true)
                    composer.q(true)
                    // Uses the same 8f spacing as the gap between the header and the first row.
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(base, spacing))

                    // Second statistics row
                    val secondRowModifier = k2_2.c(base, 1.0f)
                    val secondRowPolicy = f2.a(spaceBetween, top, composer, 6)
                    val secondRowHash = composer.T.hashCode()
                    val secondRowLocals = composer.l()
                    val secondRowMaterialized = androidx.compose.ui.a_2.c(composer, secondRowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, secondRowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, secondRowLocals, setLocals)
                    if (composer.S || composer.M() != secondRowHash) {
                        a0.n_2.u(secondRowHash, composer, secondRowHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, secondRowMaterialized, setModifier)

                    // Data rate
                    val rateModifier = rowScope.a(1.0f, true)
                    val ratePolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    val rateHash = composer.T.hashCode()
                    val rateLocals = composer.l()
                    val rateMaterialized = androidx.compose.ui.a_2.c(composer, rateModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, ratePolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, rateLocals, setLocals)
                    if (composer.S || composer.M() != rateHash) {
                        a0.n_2.u(rateHash, composer, rateHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, rateMaterialized, setModifier)
                    t9_2.b("\u6570\u636e\u901f\u7387", null, labelColor, ke.b(10), null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    // dataRateKbps() is called only when packetCount is greater than 0, and with
                    // no packets the cell shows a dash. The result is formatted with two decimals,
                    // so 12.5 becomes 12.50 KB/s.
                    val rateText = if (packetCount > 0) {
                        String.format("%.2f", stats.dataRateKbps()) + " KB/s"
                    } else {
                        "-"
                    }
                    val rateSize = ke.b(14)
                    // The color follows recordingState, making the same choice as the title at the
                    // top of this block.
                    t9_2.b(rateText, null,
                        if ((state.value as BleRecordingUiState).recordingState == RecordingState.RECORDING)
                            z_2.d(4279858898L) else androidx.compose.ui.graphics.t_2.c,
                        rateSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680,
                        0, 131026)
                    // Closes the rate cell.
                    composer.q(true)

                    // Session duration
                    val durationModifier = rowScope.a(1.0f, true)
                    val durationPolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    val durationHash = composer.T.hashCode()
                    val durationLocals = composer.l()
                    val durationMaterialized = androidx.compose.ui.a_2.c(composer, durationModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, durationPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, durationLocals, setLocals)
                    if (composer.S || composer.M() != durationHash) {
                        a0.n_2.u(durationHash, composer, durationHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, durationMaterialized, setModifier)
                    t9_2.b("\u4f1a\u8bdd\u65f6\u957f", null, labelColor, ke.b(10), null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    // durationSeconds() is called only when packetCount is greater than 0;
                    // otherwise the cell shows emptyValue. The result is formatted with one
                    // decimal, so 4.0 becomes 4.0s.
                    t9_2.b(if (packetCount > 0) String.format("%.1f", stats.durationSeconds()) + "s" else emptyValue,
                        null, 0L, ke.b(14), null, medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 199680, 0, 131030)
                    // Closes the duration cell, leaving the second row open for the errors cell.
                    composer.q(true)

                    // Error count
                    val errorsModifier = rowScope.a(1.0f, true)
                    val errorsPolicy = a0_2.a(columnArrangement, columnAlignment, composer, 0)
                    val errorsHash = composer.T.hashCode()
                    val errorsLocals = composer.l()
                    val errorsMaterialized = androidx.compose.ui.a_2.c(composer, errorsModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, errorsPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, errorsLocals, setLocals)
                    if (composer.S || composer.M() != errorsHash) {
                        a0.n_2.u(errorsHash, composer, errorsHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, errorsMaterialized, setModifier)
                    t9_2.b("\u9519\u8bef\u8ba1\u6570", null, labelColor, ke.b(10), null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    // errorCount is shown even when it is zero. Its color switches to t_2.g, the
                    // same value bound to red for the dot, only when errorCount is greater than 0.
                    val errorCountText = errorCount.toString()
                    val errorSize = ke.b(14)
                    t9_2.b(errorCountText, null,
                        if (errorCount > 0) androidx.compose.ui.graphics.t_2.g else androidx.compose.ui.graphics.t_2.c,
                        errorSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680,
                        0, 131026)
                    // At this point three nodes are still open without a matching q(true): the
                    // errors cell, the second statistics row and the outer column. The three true
                    // arguments line up with those three levels.
                    a0.n_2.y(composer, true, true, true)
                } else {
                    composer.S()
                }
                return Unit
            }
            else -> {
                val composer = composerObject as androidx.compose.runtime.u_2
                val changed = changedFlags as Int
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val groupKey: Int
                    val textRes: Int
                    // state.value must be a Boolean here. true selects settings_deleting_account
                    // with key 756996894, and false selects settings_confirm_delete_account with
                    // key 756998692.
                    if (state.value as Boolean) {
                        groupKey = 756996894
                        textRes = R.string.settings_deleting_account
                    } else {
                        groupKey = 756998692
                        textRes = R.string.settings_confirm_delete_account
                    }
                    // u0_2.i receives both the key and the resource id chosen above, so each
                    // resource is always paired with its own key.
                    t9_2.b(androidx.compose.ui.platform.u0_2.i(composer, groupKey, textRes, composer, false), null, 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.S()
                }
                return Unit
            }
        }
    }
}
