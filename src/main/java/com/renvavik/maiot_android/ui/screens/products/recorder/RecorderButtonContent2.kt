/*
 * Renders one of several small recorder-screen UI pieces, chosen by the integer kind fixed at
 * construction. The class is itself a composable function of one argument, so an instance can be
 * handed wherever a composable lambda taking a scope value is expected. Only the slider track
 * reads that argument. Every other kind ignores it and emits a fixed label, an icon plus a label,
 * or the slider thumb.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.t_2
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.mlkit_vision_barcode.id
import com.renvavik.maiot_android.R
import theme.Primary

/**
 * Composable content used by the recorder screens (slider thumb and track, button labels,
 * log header), selected by [kind].
 */
@OptIn(ExperimentalMaterial3Api::class)
class RecorderButtonContent2(
    @JvmField val kind: Int,
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(scope: Any?) {
        // Any kind without its own branch, whether negative or above 28, falls through to else and
        // shows the same text as kind 21.
        when (kind) {
            // Slider thumb
            0 -> Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                // The 14dp dot is centred in a 24dp box, leaving 5dp on each side, so the thumb's
                // touch area is larger than the visible circle.
                Box(modifier = Modifier.size(14.dp).clip(CircleShape).background(Primary))
            }
            // Slider track: grey background with the filled part up to the current value
            1 -> {
                // The cast throws unless the caller passes a SliderState, so kind 1 may only be
                // used as a slider track.
                val sliderState = scope as SliderState
                Box(modifier = Modifier.fillMaxWidth().height(24.dp), contentAlignment = Alignment.Center) {
                    // A corner radius of 1.5dp is half the 3dp height, so both ends of the bar are
                    // fully round. The clip trims the grey layer and the filled layer alike.
                    Box(modifier = Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(1.5.dp))) {
                        // Later children of a Box draw on top, so the grey background must come
                        // before the filled part.
                        Box(modifier = Modifier.fillMaxSize().background(Color(0xFFE0E0E0)))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(sliderState.value)
                                .fillMaxHeight()
                                .background(Primary)
                        )
                    }
                }
            }
            // Color with a ULong argument reads the value as a packed colour, not as ARGB bits in
            // an Int.
            2 -> Text(stringResource(R.string.ble_recorder_connect_device), color = Color(t_2.f.toULong()), fontSize = 13.sp)
            3 -> Text(stringResource(R.string.common_cancel), fontSize = 15.sp)
            4 -> Text(stringResource(R.string.common_confirm), color = Color(t_2.f.toULong()), fontSize = 15.sp)
            5 -> Text("断开", fontSize = 12.sp)
            6 -> Text("同步时间", fontSize = 11.sp)
            7 -> Text("获取电量", fontSize = 11.sp)
            8 -> Text("获取版本", fontSize = 11.sp)
            9 -> Text("文件列表", fontSize = 11.sp)
            10 -> Text("开始转写", fontSize = 11.sp)
            11 -> Text("停止转写", fontSize = 11.sp)
            12 -> Text("--- 通讯日志 ---", color = Color(t_2.h.toULong()), fontSize = 12.sp)
            13 -> Text("取消", color = Color(t_2.g.toULong()), fontSize = 11.sp)
            // The icon, spacer and text are emitted without a Row, so they sit side by side only
            // if the caller's layout arranges them horizontally.
            14 -> {
                Icon(id.a(), contentDescription = null, modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text("播放", fontSize = 12.sp)
            }
            // Kinds 15, 19 and 24 produce exactly the same output as kind 5. Each call site keeps
            // its own kind number.
            15 -> Text("断开", fontSize = 12.sp)
            16 -> Text("获取版本", fontSize = 12.sp)
            17 -> Text("取消下载", fontSize = 12.sp)
            18 -> Text("▶ 播放", fontSize = 12.sp)
            19 -> Text("断开", fontSize = 12.sp)
            20 -> Text("获取设备信息", fontSize = 12.sp)
            21 -> Text("获取文件列表", fontSize = 12.sp)
            22 -> {
                // This matches kind 14 but uses a 14dp icon and 11sp text. Kind 26 repeats it
                // exactly.
                Icon(id.a(), contentDescription = null, modifier = Modifier.size(14.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text("播放", fontSize = 11.sp)
            }
            23 -> Text("清除", color = Color(t_2.d.toULong()), fontSize = 11.sp)
            24 -> Text("断开", fontSize = 12.sp)
            25 -> Text("▶ 播放刚才收集的录音文件", fontSize = 12.sp)
            26 -> {
                Icon(id.a(), contentDescription = null, modifier = Modifier.size(14.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text("播放", fontSize = 11.sp)
            }
            // Kind 27 is identical to kind 23.
            27 -> Text("清除", color = Color(t_2.d.toULong()), fontSize = 11.sp)
            // Kind 28 delegates to a helper whose output matches kind 20.
            28 -> renderDeviceInfoButton()
            else -> Text("获取文件列表", fontSize = 12.sp)
        }
    }

    @Composable
    private fun renderDeviceInfoButton() {
        Text("获取设备信息", fontSize = 12.sp)
    }
}
