/*
 * Renders a one-line download status strip chosen by an integer stage. Stage 0 delegates to
 * MessageWithAction, stage 1 shows the file being downloaded with a Cancel link, and every other
 * value shows a completed view with a Close button. All three branches give the same onCancel
 * callback to their single action, so the caller decides what cancelling or dismissing means at
 * each stage.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

@Composable
fun DownloadStatusContent(
    stage: Int,
    fileName: String,
    onCancel: () -> Unit
) {
    // Only 0 and 1 are matched exactly; 2, -1 or any other value falls into the completed branch.
    when (stage) {
        0 -> {
            MessageWithAction(fileName, onCancel)
        }

        1 -> {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the file name take the space left after the Cancel link, and
                // maxLines = 1 with an ellipsis keeps a long name from pushing that link off the
                // row.
                Text(
                    text = "正在下载 $fileName",
                    modifier = Modifier.weight(1f),
                    color = AppColors.Primary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The cancel action is a clickable Text rather than a Button, and its start
                // padding keeps it apart from the file name.
                Text(
                    text = "取消",
                    modifier = Modifier
                        .clickable { onCancel() }
                        .padding(start = 16.dp, top = 4.dp, bottom = 4.dp),
                    color = AppColors.Primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        else -> {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // Uses a fixed Color literal instead of an AppColors entry.
                    Text(
                        text = "下载完成",
                        color = Color(0xFF2E7D32),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = fileName,
                        color = Color.Gray,
                        fontSize = 11.sp
                    )
                }
                // Dismissing the finished download reuses onCancel.
                Button(
                    onClick = onCancel,
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
                ) {
                    Text("关闭", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
