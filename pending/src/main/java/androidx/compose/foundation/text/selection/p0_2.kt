// p0_2.kt kind 0 (left out of src/, built only by q0_2.kt, which waits whole): it launches o0_2, the magnifier's animateTo step, which is foundation's package-private lambda SelectionMagnifierKt$rememberAnimatedMagnifierPosition$1$1$2$1 (q0_2's n0_2 is that file's private invokeSuspend$lambda$0); the first commit holds neither.
import com.google.android.gms.internal.mlkit_common.zd
import geometry.PackedPoint
            0 -> {
                // The value must be a PackedPoint, and its packed form is compared against the
                // packed value the animatable returns from d().
                val target = (value as PackedPoint).packed
                val animatable = state as androidx.compose.animation.core.d_2
                // A coroutine is launched only when zd.b accepts both the current and the target
                // packed values and their PackedPoint.y parts differ. Otherwise the target goes
                // straight to animatable.f without launching anything, so an unchanged y never
                // starts a coroutine.
                if (zd.b((animatable.d() as PackedPoint).packed) && zd.b(target)
                    && PackedPoint.y((animatable.d() as PackedPoint).packed) != PackedPoint.y(target)
                ) {
                    // 两个位置都有效且坐标变化时在新协程中执行动画
                    kotlinx.coroutines.a0_2.m(
                        payload as kotlinx.coroutines.w_2,
                        null,
                        null,
                        o0_2(animatable, target, null),
                        3
                    )
                } else {
                    // 否则直接跳到目标值
                    animatable.f(PackedPoint(target))
                }
            }

// p0_2.kt kinds 1-3 (left out of src/): they read material-ripple's private AndroidRippleNode.rippleContainer/rippleHostView and RippleNode.stateLayer/hasValidSize/pendingInteractions/handlePressInteraction (StateLayer is package-private), and material3's package-private ThumbNode.isPressed.
import androidx.compose.material3.y9_2
            // Kind 1: state is a ripple object and payload a coroutine scope. p_2 interactions
            // create or reuse a ripple view, q_2 and o_2 call d() on the stored view, and any
            // other interaction is forwarded to ripple.b.
            1 -> {
                val interaction = value as androidx.compose.foundation.interaction.k_2
                val ripple = state as androidx.compose.material.ripple.x
                if (interaction is androidx.compose.foundation.interaction.p_2) {
                    val node = ripple as androidx.compose.material.ripple.b_2
                    // The host is created from node.g on the first p_2 interaction and cached in
                    // node.h, so later presses reuse it instead of creating another.
                    var host = node.h
                    if (host == null) {
                        host = androidx.compose.material.ripple.e0_2.a(node.g)
                        node.h = host
                    }
                    // The view is obtained for this node and started with the interaction and the
                    // node's fields, reading the e and f states at this moment, before it is
                    // stored in node.i for the release paths below.
                    val rippleView = host.a(node)
                    rippleView.b(
                        interaction,
                        node.c,
                        node.k,
                        node.l,
                        (node.e.value as androidx.compose.ui.graphics.t_2).a,
                        (node.f.value as androidx.compose.material.ripple.j).d,
                        node.v
                    )
                    (node.i as l3_2).value = rippleView
                } else if (interaction is androidx.compose.foundation.interaction.q_2) {
                    // q_2 and o_2 take the same path: the view last stored in node.i gets d(), and
                    // a null view is skipped silently.
                    val current = ((ripple as androidx.compose.material.ripple.b_2).i as l3_2).value
                        as androidx.compose.material.ripple.v_2?
                    current?.d()
                } else if (interaction is androidx.compose.foundation.interaction.o_2) {
                    val current = ((ripple as androidx.compose.material.ripple.b_2).i as l3_2).value
                        as androidx.compose.material.ripple.v_2?
                    current?.d()
                } else {
                    // Interactions that are none of the three types above go to ripple.b together
                    // with the payload scope.
                    val coroutineScope = payload as kotlinx.coroutines.w_2
                    ripple.b.b(interaction, coroutineScope)
                }
            }
            // Kind 2: r_2 interactions go to M0 when h0 is true and are otherwise handed to i0.g.
            // Every other interaction goes to a state layer.
            2 -> {
                val interaction = value as androidx.compose.foundation.interaction.k_2
                val instance = state as androidx.compose.material.ripple.a0_2
                if (interaction is androidx.compose.foundation.interaction.r_2) {
                    if (instance.h0) {
                        instance.M0(interaction)
                    } else {
                        instance.i0.g(interaction)
                    }
                } else {
                    val coroutineScope = payload as kotlinx.coroutines.w_2
                    var stateLayer = instance.e0
                    // The state layer is built once from d0 and Z and cached in e0.
                    // i_2.n(instance) is called only on that first creation, before the field is
                    // assigned.
                    if (stateLayer == null) {
                        val bounded = instance.Z
                        val color = instance.d0
                        stateLayer = androidx.compose.material.ripple.h0_2(color, bounded)
                        androidx.compose.ui.node.i_2.n(instance)
                        instance.e0 = stateLayer
                    }
                    stateLayer.b(interaction, coroutineScope)
                }
            }
            // Kind 3 keeps a running count in the IntRef: p_2 adds one, q_2 and o_2 each subtract
            // one, and other interactions leave it unchanged. For example, two p_2 and then one
            // q_2 leave 1, so pressed stays true; a second q_2 brings the count to 0 and pressed
            // becomes false.
            3 -> {
                val interaction = value as androidx.compose.foundation.interaction.k_2
                val pressCount = state as Ref.IntRef
                if (interaction is androidx.compose.foundation.interaction.p_2) {
                    pressCount.element++
                } else if (interaction is androidx.compose.foundation.interaction.q_2) {
                    pressCount.element--
                } else if (interaction is androidx.compose.foundation.interaction.o_2) {
                    pressCount.element--
                }
                val pressed = pressCount.element > 0
                val node = payload as y9_2
                // b0 is written and i_2.o is called only when the pressed flag actually changes,
                // so repeated emissions that give the same result do nothing.
                if (node.b0 != pressed) {
                    node.b0 = pressed
                    androidx.compose.ui.node.i_2.o(node)
                }
            }

// p0_2.kt kind 6 (left out of src/, built only by ObserveCardDataJob, which waits with it): it writes the card's Recording (RecordingEntity) list, filtered by a groupId, into BleRecorderUiState.recordings, which the running BLE page holds as its local audio files (TranscriptionRecord = OtgFileItem); RecordingManager has no capacityStateFlow.
            // Kind 6 keeps the recordings whose groupId equals the payload, in their original
            // order, and writes that list into the BLE recorder state with the same retry loop as
            // kind 5. An empty match still replaces the previous list.
            6 -> {
                val recordings = value as List<Recording>
                val vm = state as BleRecorderViewModel
                val groupId = payload as String
                val matching = ArrayList<Recording>()
                for (recording in recordings) {
                    if (recording.groupId == groupId) {
                        matching.add(recording)
                    }
                }
                val uiState = vm._state
                do {
                    val current = uiState.value
                } while (!uiState.i(
                        current,
                        BleRecorderUiState.`copy$default`(
                            current as BleRecorderUiState, false, 0, false, 0, false, null, null, 0, null, null,
                            null, false, false, 0, null, null, null, null, null, false, null, null, null,
                            matching, null, null, null, 1065353215
                        )
                    )
                )
                com.renvavik.maiot_android.ui.viewmodel.products.recorder.UiMessage()
            }
