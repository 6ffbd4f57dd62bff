/*
 * Renders the home screen's add action in one of two shapes picked by mode. Both shapes lead to
 * the same three actions: add a device, scan, and add manually. Both also share the caller-owned
 * menuExpanded and dialogVisible states. The caller keeps the open/closed flag and shows the
 * manual-entry dialog when dialogVisible becomes true, because no callback is given for that
 * action.
 */
package com.renvavik.maiot_android.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_common.zc
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.google.android.gms.internal.mlkit_vision_barcode.wc
import com.renvavik.maiot_android.R
import menu.MenuEntry
import theme.ActionTextColor
import theme.IconFontFamily

/**
 * 首页添加菜单内容
 * @param mode 0=顶栏添加按钮及其弹出菜单, 1=DropdownMenu 菜单项
 */
@Composable
internal fun HomeAddMenuContent(
    mode: Int,
    onAddDeviceClick: () -> Unit,
    onScanClick: () -> Unit,
    menuExpanded: MutableState<Boolean>,
    dialogVisible: MutableState<Boolean>
) {
    // Only 0 selects the top-bar button form; 1 and any other value fall through to the flat list
    // of menu items.
    if (mode == 0) {
        Box(modifier = Modifier.wrapContentHeight(Alignment.CenterVertically)) {
            // Tapping the icon glyph only sets menuExpanded to true. A null indication turns off
            // the press feedback, and the remembered interaction source is kept across
            // recompositions.
            Text(
                text = sc.b(R.string.icon_title_add),
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { menuExpanded.value = true }
                    .padding(horizontal = 16.dp),
                color = ActionTextColor,
                fontSize = ke.b(24),
                fontFamily = IconFontFamily
            )
            // Receives the current expanded flag, a dismiss lambda that clears it, and the three
            // entries. The manual entry's lambda only sets dialogVisible and does not itself clear
            // menuExpanded, unlike the items in the other branch.
            wc.a(
                menuExpanded.value,
                { menuExpanded.value = false },
                zc.f(
                    MenuEntry(sc.b(R.string.direct_burn_add_device), sc.b(R.string.icon_device_list)) { onAddDeviceClick() },
                    MenuEntry(sc.b(R.string.direct_burn_scan_machine_code), sc.b(R.string.icon_scan)) { onScanClick() },
                    MenuEntry(sc.b(R.string.home_manual_add), sc.b(R.string.icon_manual_input)) { dialogVisible.value = true }
                ),
                null,
                0L
            )
        }
    } else {
        // Each item clears menuExpanded before it runs its action, so the flag is already false
        // when the callback starts, even if the callback throws.
        DropdownMenuItem(
            text = { Text(sc.b(R.string.direct_burn_add_device)) },
            onClick = {
                menuExpanded.value = false
                onAddDeviceClick()
            },
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
        )
        // Dividers go only between items, so three items get two dividers.
        HorizontalDivider(Modifier.padding(horizontal = 12.dp), 1.dp, Color(0xFFEEEEEE))
        DropdownMenuItem(
            text = { Text(sc.b(R.string.direct_burn_scan_machine_code)) },
            onClick = {
                menuExpanded.value = false
                onScanClick()
            },
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
        )
        HorizontalDivider(Modifier.padding(horizontal = 12.dp), 1.dp, Color(0xFFEEEEEE))
        // Manual add takes no callback; it shows its dialog by setting the shared dialogVisible
        // state.
        DropdownMenuItem(
            text = { Text(sc.b(R.string.home_manual_add)) },
            onClick = {
                menuExpanded.value = false
                dialogVisible.value = true
            },
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
        )
    }
}
