/*
 * Lays out one compact row: an icon button that calls onClick, the summary items on one shortened
 * line that fills the remaining width, and a small spinner at the end only while showIcon is true.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.t_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.u_2
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * 单行摘要卡片内容
 *
 * 图标按钮、以 " / " 连接的摘要文字，以及可选的加载指示器。
 * @param onClick 图标按钮点击
 * @param items 要展示的摘要项
 * @param showIcon 是否显示加载指示器
 * @param mode 0 与其他值使用不同的按钮图标
 */
@Composable
fun SummaryCard(
    onClick: () -> Unit,
    items: List<String>,
    showIcon: Boolean,
    mode: Int,
) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标按钮
        IconButton(onClick = onClick, modifier = Modifier.size(32.dp)) {
            // Mode 0 shows a back arrow and any other value shows a home icon; no content
            // description is set.
            Icon(
                imageVector = if (mode == 0) Icons.Default.ArrowBack else Icons.Default.Home, contentDescription = null,
                tint = AppColors.m3PrimaryContainer,
                )
            }
        // The text after this spacer joins the items with " / ", so ["A","B"] gives "A / B" and an
        // empty list gives an empty line. Its weight(1f) fills the space between the button and
        // the spinner, and maxLines 1 with Ellipsis cuts off long summaries.
        Spacer(modifier = Modifier.width(4.dp))
        // 摘要内容
        Text(
            text = items.joinToString(" / "),
            color = Color(t_2.c.toULong()),
            fontSize = 13.sp,
            fontWeight = u_2.f,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f), maxLines = 1
        )
        // The text takes the weighted width, so when the spinner appears it keeps its fixed 16 dp
        // at the end and the text narrows instead.
        if (showIcon)
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = AppColors.m3PrimaryContainer,
                strokeWidth = 2.dp
            )
    }
}
