/*
 * Renders one of many small Compose contents, chosen by an integer variant fixed at construction:
 * button labels, slider thumbs and tracks, and a Bluetooth list item. invoke takes a scope, a
 * Composer and an Int of change flags, casts them, and passes them to a stored composable lambda
 * that calls Content. Content branches on variant. Variants 15 and 17 need the scope to be a
 * SliderState, and 26–28 need a RowScope, so a scope of another type fails the cast. Any variant
 * outside 0–28 falls to the sync-again label.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothListItem
import theme.AccentColor
import theme.MutedTextColor
import theme.SubtleTextColor

// 按钮、滑块（滑块与轨道）及列表项内容的 Composable Lambda 类
class ButtonContentLambda(val variant: Int) : Function3<Any, Any, Any, Any> {
    /**
     * Putting Content behind a composable lambda lets invoke call it in its three-argument form,
     * with the caller's Composer and change flags passed explicitly.
     */
    private val content: @Composable (Any) -> Unit = { scope -> Content(scope) }

    /**
     * p2 must be a Composer and p3 an Int, or the casts throw ClassCastException. The result is
     * always Unit, which satisfies the Any return type.
     */
    override operator fun invoke(p1: Any, p2: Any, p3: Any): Any {
        // 以调用方传入的 Composer 与变更标志执行可组合内容
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any, Composer, Int, Unit>).invoke(p1, p2 as Composer, p3 as Int)
        return Unit
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Content(scope: Any) {
        // Several variants give the same output: 7 and 9 show the same later-update label, 11–13
        // show the same accent regenerate label, 14 and 16 draw the same thumb, and 15 and 17 draw
        // the same track.
        when (variant) {
            0 -> Text(stringResource(R.string.confirm))
            1 -> Text(stringResource(R.string.retry))
            2 -> Text(stringResource(R.string.privacy_consent_accept), fontSize = 14.sp, fontWeight = FontWeight.Medium)
            3 -> Text(stringResource(R.string.privacy_consent_reject))
            4 -> Text(stringResource(R.string.settings_license_agreement))
            5 -> Text(stringResource(R.string.settings_privacy_policy))
            6 -> Text(stringResource(R.string.update_continue_install))
            7 -> Text(stringResource(R.string.update_later))
            8 -> Text(stringResource(R.string.update_retry))
            9 -> Text(stringResource(R.string.update_later))
            10 -> Text(stringResource(R.string.update_now))
            11, 12, 13 -> Text(stringResource(R.string.ai_regenerate), color = AccentColor, fontSize = 12.sp)
            // The thumb is a 12 dp accent circle centred in a 20 dp box, which leaves a 4 dp
            // margin on each side.
            14 -> Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                Box(modifier = Modifier.size(12.dp).clip(CircleShape).background(AccentColor))
            }
            15 -> {
                // This cast throws if the slider passes any scope other than its SliderState.
                val sliderState = scope as SliderState
                Box(modifier = Modifier.fillMaxWidth().height(20.dp), contentAlignment = Alignment.Center) {
                    Box(modifier = Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1))) {
                        // The grey full-width layer is drawn first, so the accent fill declared
                        // after it in the same Box sits on top.
                        Box(modifier = Modifier.fillMaxSize().background(Color(0xFFE0E0E0)))
                        // sliderState.value is used directly as the width fraction. For example, a
                        // value of 0.3 fills 30% of the track. The fill therefore matches the
                        // thumb only when the slider range is 0 to 1.
                        Box(
                            modifier = Modifier.fillMaxWidth(sliderState.value).fillMaxHeight()
                                .background(AccentColor)
                        )
                    }
                }
            }
            16 -> Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                Box(modifier = Modifier.size(12.dp).clip(CircleShape).background(AccentColor))
            }
            17 -> {
                val sliderState = scope as SliderState
                Box(modifier = Modifier.fillMaxWidth().height(20.dp), contentAlignment = Alignment.Center) {
                    Box(modifier = Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1))) {
                        Box(modifier = Modifier.fillMaxSize().background(Color(0xFFE0E0E0)))
                        Box(
                            modifier = Modifier.fillMaxWidth(sliderState.value).fillMaxHeight()
                                .background(AccentColor)
                        )
                    }
                }
            }
            18 -> Text(
                stringResource(R.string.recorder_rescan),
                fontSize = 13.sp
            )
            19 -> Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // BluetoothListItem is called with no arguments and is centred inside 16 dp of
                // padding.
                BluetoothListItem()
            }
            // Unlike most labels here, this one and the next are literal strings rather than
            // string resources, so they do not follow the app's locale.
            20 -> Text("连 接", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            21 -> Text("暂时不连接", color = SubtleTextColor, fontSize = 15.sp)
            22 -> Text(stringResource(R.string.permission_enable_camera))
            23 -> Text(stringResource(R.string.common_copy), fontSize = 13.sp, fontWeight = FontWeight.Bold)
            24 -> Text(stringResource(R.string.direct_burn_cancel_add), color = MutedTextColor)
            25 -> Text(stringResource(R.string.common_cancel), color = MutedTextColor)
            // The scope must be a RowScope for this cast. The helper receives it but does not use
            // it.
            26 -> renderRetryButton(scope as RowScope)
            27 -> renderSearchAgainButton(scope as RowScope)
            28 -> renderCancelButton(scope as RowScope)
            else -> Text(stringResource(R.string.direct_burn_sync_again))
        }
    }

    // variants 26-28
    @Composable
    private fun renderRetryButton(scope: RowScope) {
        // Only the label is drawn; the scope parameter adds no layout.
        Text(stringResource(R.string.common_retry))
    }

    @Composable
    private fun renderSearchAgainButton(scope: RowScope) {
        // The search-again label comes from a resource, like the other helpers.
        Text(stringResource(R.string.direct_burn_search_again))
    }

    @Composable
    private fun renderCancelButton(scope: RowScope) {
        // This shows the same common cancel label as variant 25, but without the muted color.
        Text(stringResource(R.string.common_cancel))
    }
}
