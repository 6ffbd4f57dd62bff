/*
 * The small layouts the restart lambdas of this package replay under AuthLayoutsKt
 * (DeviceComposableLambda, DispatchingComposableLambda, RepeatedComposableLambda,
 * TitledComposableLambda), whose bodies the first commit does not hold: plain layouts from their
 * call forms.
 */
@file:JvmMultifileClass
@file:JvmName("AuthLayoutsKt")

package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.entity.RecordingEntity
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.ai.AiContentComposables
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import theme.PrimaryColor
import theme.TextPrimaryColor
import theme.TextSecondaryColor

/** A checkbox that reports its new state. */
@Composable
fun toggleCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier) {
    Checkbox(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier)
}

/** A bold title over a secondary line. */
@Composable
fun titleWithSubtitle(title: String, subtitle: String, modifier: Modifier) {
    Column(modifier) {
        Text(title, color = TextPrimaryColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = TextSecondaryColor, fontSize = 13.sp)
    }
}

/** Cancel and confirm side by side. */
@Composable
fun dualActionRow(onCancel: () -> Unit, onConfirm: () -> Unit, modifier: Modifier) {
    Row(modifier.fillMaxWidth()) {
        TextButton(onClick = onCancel, Modifier.weight(1f)) { Text(stringResource(R.string.common_cancel), color = TextSecondaryColor) }
        TextButton(onClick = onConfirm, Modifier.weight(1f)) { Text(stringResource(R.string.common_confirm), color = PrimaryColor) }
    }
}

/**
 * A recording's summary in a dialog while visible: the summary under the recording's name, and a
 * field for the text (the hint as its placeholder); dismissing closes it.
 */
@Composable
fun summaryPanel(
    visible: Boolean, recording: RecordingEntity, name: String, hint: String, summary: SummaryData, text: String,
    onDismiss: () -> Unit, onTextChanged: (String) -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
        title = { Text(name.ifEmpty { recording.usageTime }) },
        text = {
            Column {
                AiContentComposables.SummaryCard(summary, 0, false) {}
                OutlinedTextField(text, onTextChanged, Modifier.fillMaxWidth(), placeholder = { Text(hint) })
            }
        },
    )
}

/** A file's card: its number, title, value and hint; a mark while selected; a tap runs onClick. */
@Composable
fun fileInfoCard(title: String, value: String, hint: String = "", number: Int = 0, selected: Boolean = false, onClick: () -> Unit = {}) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("$number", Modifier.padding(end = 12.dp), color = PrimaryColor, fontWeight = FontWeight.Bold)
            Column(Modifier.weight(1f)) {
                Text(title, color = TextPrimaryColor, fontSize = 15.sp)
                Text(value, color = TextSecondaryColor, fontSize = 13.sp)
                if (hint.isNotEmpty()) Text(hint, color = TextSecondaryColor, fontSize = 12.sp)
            }
            if (selected) Text("✓", color = PrimaryColor)
        }
    }
}

/** TopAppBar under the name the recorder scaffold's content (RecorderScaffoldContent) calls it by. */
fun topAppBar(
    title: String, style: TopBarStyle?, onBackClick: (() -> Unit)?, navigationIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    actions: ((androidx.compose.foundation.layout.j2_2, androidx.compose.runtime.Composer, Int) -> Unit)?, showDivider: Boolean,
    containerColor: Long, contentColor: Long, composer: androidx.compose.runtime.Composer?, changed: Int, defaults: Int,
) = TopAppBar(title, style, onBackClick, navigationIcon, actions, showDivider, containerColor, contentColor, composer, changed, defaults)
