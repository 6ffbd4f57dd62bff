/*
 * Wraps one of several small composable UI pieces in a plain two-argument function object, so it
 * can be passed where a (composer, changed) function is expected. A constructor stores a kind
 * number, a flag and two untyped payloads, primary and secondary. invoke builds a composable
 * lambda that switches on kind, casts the payloads to the types that branch needs, and hands them
 * with flag to the matching component or draws a row itself. The payload types must match the
 * kind, or the casts throw when the content runs.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.mlkit_common.ac
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.audio.AudioPlayerCompact
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.screens.products.recorder.DownloadButtons
import com.renvavik.maiot_android.ui.screens.products.recorder.LabeledSwitch
import com.renvavik.maiot_android.ui.screens.profile.BleConnectionItem
import com.renvavik.maiot_android.ui.screens.profile.BleDeviceItem
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import model.InstallDialogState
import theme.AppColors
import theme.AppFonts

class ComposeLambdaWrapper2 : (Any?, Any?) -> Unit {

    /**
     * Selects the branch in invoke. Kinds 1, 2, 4 and 6 come from the dedicated constructors, and
     * every other value, including 0, 3, 5 and 7, only from the generic one. Any value outside 0
     * to 7 falls to the last branch.
     */
    val kind: Int
    val flag: Boolean
    val primary: Any
    val secondary: Any

    /**
     * This constructor puts the modifier in primary and the action in secondary, the reverse of
     * the player constructor, and branch 2 reads them in that order.
     */
    constructor(changed: Int, modifier: Modifier, action: () -> Unit, flag: Boolean) {
        this.kind = 2
        this.secondary = action
        this.flag = flag
        this.primary = modifier
    }

    constructor(player: MachineCodeAudioPlayer, modifier: Modifier, flag: Boolean, changed: Int) {
        this.kind = 1
        this.primary = player
        this.secondary = modifier
        this.flag = flag
    }

    /**
     * Takes kind as given, so the caller must pair value and callback with the types that kind's
     * branch casts to; for example, kind 5 needs a String and a (Boolean) -> Unit.
     */
    constructor(value: Any, flag: Boolean, callback: Function<*>, changed: Int, kind: Int) {
        this.kind = kind
        this.primary = value
        this.flag = flag
        this.secondary = callback
    }

    constructor(items: List<*>, flag: Boolean, action: () -> Unit) {
        this.kind = 4
        this.primary = items
        this.flag = flag
        this.secondary = action
    }

    constructor(flag: Boolean, label: String, action: () -> Unit) {
        this.kind = 6
        this.flag = flag
        this.primary = label
        this.secondary = action
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?) {
        // The lambda captures this and reads the fields when it is composed; the cast after it
        // relies on composer and changed being the Composer and Int supplied by the runtime.
        val content: @Composable () -> Unit = {
            when (this.kind) {
                0 -> {
                    val state = this.primary as InstallDialogState
                    val action = this.secondary as () -> Unit
                    InstallPackagesPermissionDialog(state, this.flag, action)
                }
                1 -> {
                    val player = this.primary as MachineCodeAudioPlayer
                    val modifier = this.secondary as Modifier
                    AudioPlayerCompact(player, modifier, this.flag)
                }
                2 -> {
                    val action = this.secondary as () -> Unit
                    val modifier = this.primary as Modifier
                    ac.a(1, currentComposer, modifier, action, this.flag)
                }
                3 -> {
                    // The cast to List<String> is unchecked on the element type, so a wrong list
                    // only fails when an element is used.
                    val items = this.primary as List<String>
                    val onSelect = this.secondary as (String) -> Unit
                    DownloadButtons(items, this.flag, onSelect)
                }
                4 -> {
                    val items = this.primary as List<*>
                    val action = this.secondary as () -> Unit
                    // Row with weighted title and item count.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.ble_recorder_subtab_device),
                            modifier = Modifier.weight(1f),
                            color = AppColors.TextPrimary,
                            fontSize = 13.sp
                        )
                        // The icon shows only when the list has entries and flag is false; with an
                        // empty list, or with flag true, only the title and the count remain.
                        if (items.isNotEmpty() && !this@ComposeLambdaWrapper2.flag) {
                            // End padding comes before clickable, so the 12 dp gap lies outside
                            // the tappable area.
                            Text(
                                text = "\uE609",
                                modifier = Modifier
                                    .padding(end = 12.dp)
                                    .clickable { action() },
                                color = AppColors.IconTint,
                                fontSize = 20.sp,
                                fontFamily = AppFonts.IconFamily
                            )
                        }
                        // The count is the list size followed by a fixed suffix; for example,
                        // three items give "3项".
                        Text(
                            text = "${items.size}项",
                            color = AppColors.TextSecondary,
                            fontSize = 12.sp
                        )
                    }
                }
                5 -> {
                    val label = this.primary as String
                    val onCheckedChange = this.secondary as (Boolean) -> Unit
                    LabeledSwitch(label, this.flag, onCheckedChange)
                }
                6 -> {
                    val name = this.primary as String
                    val action = this.secondary as () -> Unit
                    // Row with a status label and an optional cancel action.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // flag picks one of two fixed prefixes, each ending in a space, and name
                        // follows it; the text is kept to one line and cut with an ellipsis when
                        // too long.
                        Text(
                            text = (if (this@ComposeLambdaWrapper2.flag) "\u6B63\u5728\u53D6\u6D88 " else "\u6B63\u5728\u4E0B\u8F7D ") + name,
                            modifier = Modifier.weight(1f),
                            color = AppColors.Primary,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        if (!this@ComposeLambdaWrapper2.flag) {
                            // Here clickable comes before padding, so the padded margin is part of
                            // the tap target, unlike the icon in branch 4.
                            Text(
                                text = "取消",
                                modifier = Modifier
                                    .clickable { action() }
                                    .padding(start = 16.dp, top = 4.dp, bottom = 4.dp),
                                color = AppColors.Primary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
                7 -> {
                    val info = this.primary as BleFileInfo
                    val action = this.secondary as () -> Unit
                    BleDeviceItem(info, this.flag, action)
                }
                else -> {
                    // Reached for every kind not handled above, so a wrongly set kind ends here
                    // with a FileInfo cast.
                    val info = this.primary as FileInfo
                    val action = this.secondary as () -> Unit
                    BleConnectionItem(info, this.flag, action)
                }
            }
        }
        // A composable lambda compiles to a (Composer, Int) function, so it runs with the given composer.
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }
}
