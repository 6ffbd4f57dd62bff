/*
 * Builds the two-tab main screen: a top bar whose title and add menu depend on the selected tab, a
 * cross-faded content area showing HomeContent or ProfileContent, and a bottom bar of navTabItem
 * entries that switch tabs. mainContent owns the tab index and the add-dialog result.
 * addMenuContent owns its own menu and dialog visibility and reports the dialog result upward
 * through its callback, which mainContent stores and passes to HomeContent. Back presses are
 * intercepted, so the activity closes only on a second press within two seconds.
 */
package app.ui.main

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.mlkit_common.dc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.home.HomeAddMenuContent
import com.renvavik.maiot_android.utils.AppLogger
import theme.BackgroundColor
import theme.IconFontFamily
import theme.InactiveColor
import theme.PrimaryColor
import theme.TitleTextColor

// 主界面脚本
// 主界面，Home和Profile
@Composable
fun addMenuContent(
    onAddDeviceClick: () -> Unit,
    onScanClick: () -> Unit,
    onMenuExpandedChange: (String) -> Unit
) {
    // Menu and dialog visibility are local to this composable, so each call site keeps its own
    // independent open/closed state.
    val menuExpandedState = remember { mutableStateOf(false) }
    var menuExpanded by menuExpandedState
    // Set only from the menu's manual-add item and cleared by either dialog callback, so the
    // dialog never reopens by itself.
    val dialogVisibleState = remember { mutableStateOf(false) }
    var dialogVisible by dialogVisibleState
    Box {
        // Home页面添加按钮的下拉菜单
        Text(
            stringResource(R.string.icon_title_add),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { menuExpanded = true },
            color = PrimaryColor,
            fontSize = 24.sp,
            fontFamily = IconFontFamily
        )
        // Anchored to the enclosing Box, so the menu drops down from the add icon; tapping outside
        // runs onDismissRequest and closes it.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
            modifier = Modifier.background(Color.White).widthIn(min = 130.dp)
        ) {
            // The add and scan callbacks pass straight through from the caller; the menu and
            // dialog items only flip this composable's local flags.
            HomeAddMenuContent(1, onAddDeviceClick, onScanClick, menuExpandedState, dialogVisibleState)
        }
    }
    // 添加对话框，确认后把结果交给回调
    dc.a(
        dialogVisible,
        null,
        null,
        null,
        null,
        { result ->
            dialogVisible = false
            // Hides the dialog before forwarding, so the caller receives the result only once the
            // dialog is already closed.
            onMenuExpandedChange(result)
        },
        { dialogVisible = false }
    )
}

/**
 * Top-level screen. All navigation and scan callbacks come from the caller, while tab selection
 * and the add-dialog result are held here as Compose state.
 */
@Composable
fun mainContent(
    initialTab: Int,
    onNavigateToProducts: () -> Unit,
    onNavigateToAIChat: () -> Unit,
    onNavigateToProduct: (String) -> Any?,
    onNavigateToNotifications: () -> Unit,
    onNavigateToProductList: () -> Unit,
    onNavigateToAddDevice: () -> Unit,
    scanResult: kotlin.String?,
    onClearScanResult: () -> Unit
) {
    // Captured during composition because the BackHandler lambda runs later, outside composition,
    // and needs it to close the activity.
    val context = LocalContext.current
    // 调试日志
    AppLogger.d("MainScreen", "MainScreen \u91cd\u7ec4: pendingScanResult=$scanResult")
    // 添加对话框返回的结果
    var addDialogResult by remember { mutableStateOf<String?>(null) }
    // 当前选择的tab 0 = Home, 1 = Profile
    var selectedTab by rememberSaveable { mutableIntStateOf(initialTab) }
    // 上次按返回键的时间
    var lastBackPressTime by remember { mutableLongStateOf(0L) }
    // Double-press to exit: lastBackPressTime starts at 0, so the first press always just records
    // the time. Example: a press at 10000 ms is stored; a second press at 11500 ms gives 1500 <
    // 2000 and finishes the activity, while one at 12500 ms gives 2500 and only stores the new
    // time. If the context is not an Activity, the cast yields null and nothing happens.
    BackHandler(enabled = true) {
        // Wall-clock millis; only the difference between two presses matters.
        val now = System.currentTimeMillis()
        if (now - lastBackPressTime < 2000L) {
            (context as? Activity)?.finish()
        } else {
            lastBackPressTime = now
        }
    }
    // Vertical stack of top bar, weighted content and bottom navigation, so the content takes
    // whatever height the two bars leave.
    Column(modifier = Modifier.fillMaxSize().background(BackgroundColor)) {
        Column(
            modifier = Modifier.fillMaxWidth().background(Color.White),
        ) {
            // 顶部栏 - 根据选中的tab显示不同的标题
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(45.dp)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Matches the 40dp Box on the right, so the weighted title stays centered on the
                // screen.
                Spacer(modifier = Modifier.size(40.dp))
                Text(
                    if (selectedTab == 0) stringResource(R.string.nav_home) else stringResource(R.string.profile_title),
                    modifier = Modifier.weight(1f),
                    color = TitleTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                // The Box is kept even when the menu is hidden on the Profile tab, so the title
                // does not shift when switching tabs.
                Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                    // Home页面添加按钮的下拉菜单
                    if (selectedTab == 0) {
                        // The dialog result is stored in addDialogResult rather than passed to
                        // onMenuExpandedChange, which goes to HomeContent unchanged.
                        addMenuContent(onNavigateToProducts, onNavigateToAIChat) { addDialogResult = it }
                    }
                }
            }
            // Same color and thickness as the divider above the bottom bar, so both bars have
            // matching edges.
            HorizontalDivider(thickness = 1.dp, color = Color(0xFFE5E5E5))
        }
        // 主内容区域 - 占据剩余空间
        Crossfade(
            targetState = selectedTab,
            modifier = Modifier.weight(1f),
            animationSpec = tween(200),
            label = "TabContentCrossfade"
        ) { tab ->
            if (tab == 0) {
                // Gets addDialogResult, which starts null and stays null until the add dialog
                // reports a result. It is plain remember state, so it is lost when the screen is
                // recreated.
                HomeContent(
                    onAddDeviceClick = onNavigateToProducts,
                    onScanClick = onNavigateToAIChat,
                    onMenuExpandedChange = onNavigateToProduct,
                    pendingScanResult = scanResult,
                    onDismiss = onClearScanResult,
                    onHomeClick = onNavigateToNotifications,
                    onProfileClick = onNavigateToProductList,
                    addDialogResult = addDialogResult
                )
            } else {
                // Only the record callback reaches the Profile tab; the other callbacks are used
                // by Home alone.
                ProfileContent(onRecordClick = onNavigateToAddDevice)
            }
        }
        /**
         * 底部导航
         */
        Column(modifier = Modifier.background(Color.White).navigationBarsPadding()) {
            // Sits inside the navigationBarsPadding column, so the divider stays directly above
            // the tabs rather than above the system bar inset.
            HorizontalDivider(thickness = 1.dp, color = Color(0xFFE5E5E5))
            // Both items have weight 1f, so each tab takes half the width and its whole 56dp
            // height is tappable.
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Home导航项
                navTabItem(
                    icon = stringResource(R.string.icon_tab_home), // 图标
                    label = stringResource(R.string.nav_home),
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    modifier = Modifier.weight(1f),
                )
                // Profile导航项
                navTabItem(
                    icon = stringResource(R.string.icon_tab_profile), // 图标
                    label = stringResource(R.string.nav_profile),
                    selected = selectedTab == 1,
                    onClick = { selectedTab = 1 },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }

}

/**
 * A single bottom-bar tab: an icon-font glyph above a small label, both tinted PrimaryColor when
 * selected and InactiveColor otherwise.
 */
@Composable
fun navTabItem(icon: String, label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // Click handling is on the whole column with indication null, so tapping anywhere in the cell
    // switches tabs without a ripple.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is a string drawn with IconFontFamily, so the resource text is shown as a glyph
        // rather than read as words.
        Text(text = icon,
            color = if (selected) PrimaryColor else InactiveColor,
            fontSize = 24.sp,
            fontFamily = IconFontFamily
        )
        // Fixed 2dp gap between glyph and label.
        Spacer(modifier = Modifier.height(2.dp))
        // Smaller 11sp text, so the label sits below the 24sp glyph within the 56dp row.
        Text(label,
            color = if (selected) PrimaryColor else InactiveColor,
            fontSize = 11.sp
        )
    }
}
