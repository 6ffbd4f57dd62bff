/*
 * The AI result pieces of the record detail page that the restart lambdas in this package replay
 * (AiCallbackLambda, AiDetailLambda, AiDialogContentLambda, AiScreenContentLambda,
 * AiSelectableListLambda, AiSideEffectLambda, AiStateLambda, AiToggleLambda): plain layouts built
 * from their call forms.
 */
package com.renvavik.maiot_android.ui.components.ai

import com.renvavik.maiot_android.ui.components.audio.TimelineItem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import theme.PrimaryColor
import theme.TextHint
import theme.TextPrimaryColor
import theme.TextSecondaryColor

/**
 * Holds the AI result composables as static members so Java callers reach them directly; each
 * takes its data and callbacks as parameters and keeps no state of its own.
 */
object AiContentComposables {
    /** Shown while no summary exists: a notice and the button that asks for one. */
    @JvmStatic
    @Composable
    fun NoSummaryPlaceholder(onGenerate: () -> Unit) {
        // A centred, full-width column padded 16dp, with the notice above the generate button.
        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.ai_summary_empty), color = TextHint, fontSize = 14.sp)
            // The button reuses the summary label as its text; a tap only calls onGenerate, so any
            // loading display must come from the caller.
            TextButton(onClick = onGenerate) { Text(stringResource(R.string.ai_summary), color = PrimaryColor) }
        }
    }

    /** A spinner with the text of the work in progress. */
    @JvmStatic
    @Composable
    fun GeneratingIndicator(text: String) {
        // The row centres the 24dp spinner vertically against the line of text, with an 8dp gap
        // between them.
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(24.dp), color = PrimaryColor, strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
            Text(text, color = TextSecondaryColor, fontSize = 14.sp)
        }
    }

    /** A bold section heading. */
    @JvmStatic
    @Composable
    fun SectionTitle(text: String, modifier: Modifier) {
        // The modifier is passed through so PanelHeader can give the title weight(1f) and push its
        // buttons to the row's end.
        Text(text, modifier, color = TextPrimaryColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    /** The small note under AI content. */
    @JvmStatic
    @Composable
    fun AiGeneratedLabel(modifier: Modifier) {
        // 12sp in the hint colour keeps the note smaller than the 14sp body text it follows.
        Text(stringResource(R.string.ai_generated_notice), modifier, color = TextHint, fontSize = 12.sp)
    }

    /** A translation: its heading, the spinner while it runs, else the result (and the source text when shown). */
    @JvmStatic
    @Composable
    fun TranslationSection(title: String, isTranslating: Boolean, showSource: Boolean, sourceText: String, translatedText: String, modifier: Modifier) {
        // The caller's modifier is extended with full width and 16dp padding, so any padding the
        // caller gives adds to this one.
        Column(modifier.fillMaxWidth().padding(16.dp)) {
            SectionTitle(title, Modifier)
            if (isTranslating) {
                // The spinner's text is the section title itself, not a separate in-progress
                // message.
                GeneratingIndicator(title)
            } else {
                // The source block shows only when no translation runs and showSource is set: its
                // label, the text, then an 8dp gap before the translation.
                if (showSource) {
                    Text(stringResource(R.string.ai_show_source), color = TextHint, fontSize = 12.sp)
                    Text(sourceText, color = TextSecondaryColor, fontSize = 14.sp)
                    Spacer(Modifier.size(8.dp))
                }
                Text(translatedText, color = TextPrimaryColor, fontSize = 14.sp)
                // The notice appears only once there is translated text, so an empty result shows
                // nothing under the title.
                if (translatedText.isNotEmpty()) AiGeneratedLabel(Modifier.padding(top = 8.dp))
            }
        }
    }

    /** The summary panel: heading with copy and regenerate, then the spinner, the placeholder or the summary. */
    @JvmStatic
    @Composable
    fun SummaryPanel(
        summary: SummaryData?, isGenerating: Boolean, title: String, generatingText: String, hasSummary: Boolean,
        onCopy: () -> Unit, onRegenerate: () -> Unit, onGenerate: () -> Unit, modifier: Modifier,
    ) {
        Column(modifier.fillMaxWidth()) {
            // Copy and regenerate show only when a summary exists and none is being made; e.g.
            // hasSummary true with isGenerating true hides both.
            PanelHeader(title, hasSummary && !isGenerating, onCopy, onRegenerate)
            // The order of the cases matters: isGenerating wins first, so during a regenerate the
            // old summary is hidden behind the spinner.
            when {
                isGenerating -> GeneratingIndicator(generatingText)
                // A null summary and hasSummary false both lead to the placeholder, so a non-null
                // summary is drawn only when hasSummary is also true.
                summary == null || !hasSummary -> NoSummaryPlaceholder(onGenerate)
                else -> {
                    if (summary.sections.isNotEmpty()) {
                        // SummaryListItem looks each section up again by its index, so the element
                        // is ignored; every row gets onCopy, so tapping any section copies.
                        summary.sections.forEachIndexed { i, _ -> SummaryListItem(summary, i, true, onCopy) }
                    } else {
                        // Without sections, the whole summary is drawn as one flat card, with
                        // index 0.
                        SummaryCard(summary, 0, true, onCopy)
                    }
                    AiGeneratedLabel(Modifier.padding(16.dp))
                }
            }
        }
    }

    /** A text result panel (polish and the like), laid out as the summary panel. */
    @JvmStatic
    @Composable
    fun DetailPanel(
        title: String, isGenerating: Boolean, hasResult: Boolean, generatingText: String, text: String,
        onCopy: () -> Unit, onRegenerate: () -> Unit, onGenerate: () -> Unit, modifier: Modifier,
    ) {
        // Same layout as SummaryPanel, but the result is a single string.
        Column(modifier.fillMaxWidth()) {
            PanelHeader(title, hasResult && !isGenerating, onCopy, onRegenerate)
            when {
                isGenerating -> GeneratingIndicator(generatingText)
                // With no result or empty text, a button titled like the panel calls onGenerate;
                // hasResult true with text "" still shows the button.
                !hasResult || text.isEmpty() -> TextButton(onClick = onGenerate, Modifier.padding(horizontal = 8.dp)) { Text(title, color = PrimaryColor) }
                else -> {
                    // The result is drawn as one block with 22sp lines, padded 16dp to line up
                    // with the header.
                    Text(text, Modifier.padding(horizontal = 16.dp), color = TextPrimaryColor, fontSize = 14.sp, lineHeight = 22.sp)
                    AiGeneratedLabel(Modifier.padding(16.dp))
                }
            }
        }
    }

    @Composable
    private fun PanelHeader(title: String, showActions: Boolean, onCopy: () -> Unit, onRegenerate: () -> Unit) {
        // The header is shared by both panels; the caller decides through showActions whether copy
        // and regenerate appear.
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all leftover width, so the two buttons stay at the right
            // end and a long title wraps.
            SectionTitle(title, Modifier.weight(1f))
            if (showActions) {
                TextButton(onClick = onCopy) { Text(stringResource(R.string.common_copy), color = PrimaryColor) }
                TextButton(onClick = onRegenerate) { Text(stringResource(R.string.ai_generate_again), color = PrimaryColor) }
            }
        }
    }

    /** A flat summary in a card: title, overview, key points, conclusion. */
    @JvmStatic
    @Composable
    fun SummaryCard(summary: SummaryData, index: Int, enabled: Boolean, onClick: () -> Unit) {
        // The whole card is tappable when enabled; index is not used inside the card.
        Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clickable(enabled = enabled, onClick = onClick)) {
            Column(Modifier.padding(16.dp)) {
                if (summary.title.isNotEmpty()) SectionTitle(summary.title, Modifier)
                // The overview paragraph uses AiTitleTextLambda kind 0 for its text.
                if (summary.overview.isNotEmpty()) Paragraph(R.string.ai_overview, AiTitleTextLambda(summary, 0))
                if (summary.keyPoints.isNotEmpty()) {
                    Text(stringResource(R.string.ai_key_points), color = TextSecondaryColor, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                    // Key points are numbered from 1, so the first point reads "1. " followed by
                    // the point.
                    summary.keyPoints.forEachIndexed { i, point -> Text("${i + 1}. $point", color = TextPrimaryColor, fontSize = 14.sp) }
                }
                // The conclusion paragraph uses AiTitleTextLambda kind 1 for its text.
                if (summary.conclusion.isNotEmpty()) Paragraph(R.string.ai_conclusion, AiTitleTextLambda(summary, 1))
            }
        }
    }

    /** A labelled paragraph; its text is the first commit's AiTitleTextLambda (0 the overview, 1 the conclusion). */
    @Composable
    private fun Paragraph(label: Int, text: AiTitleTextLambda) {
        // The 8dp top padding separates each labelled paragraph from the block above it.
        Text(stringResource(label), Modifier.padding(top = 8.dp), color = TextSecondaryColor, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        // Invokes the text lambda inline with the current composer and flags 0, so it draws in the
        // card's column right under its label.
        text.invoke(currentComposer, 0)
    }

    /** Section index of a sectioned summary: its sub-title and points (the main title above the first). */
    @JvmStatic
    @Composable
    fun SummaryListItem(summary: SummaryData, index: Int, enabled: Boolean, onClick: () -> Unit) {
        // An index out of range, or an element that is not a SummarySection, draws nothing.
        val section = summary.sections.getOrNull(index) as? SummarySection ?: return
        Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The main title goes only above section 0; e.g. index 0 with mainTitle "Notes" shows
            // "Notes", then "1. " and the section's sub-title.
            if (index == 0 && summary.mainTitle.isNotEmpty()) SectionTitle(summary.mainTitle, Modifier.padding(bottom = 8.dp))
            Text("${index + 1}. ${section.subTitle}", color = TextPrimaryColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            // Each point is a bullet indented 8dp under its sub-title.
            section.points.forEach { Text("• $it", Modifier.padding(start = 8.dp, top = 4.dp), color = TextSecondaryColor, fontSize = 14.sp) }
        }
    }

    /** A transcript as rows of text (display items or the timeline's sentences), the selected one marked; a tap selects a row. */
    @JvmStatic
    @Composable
    fun AnnotatedTranscript(items: List<*>, selectedIndex: Int, onSelect: (Int) -> Unit) {
        // The rows are spaced 4dp apart.
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Any item type is accepted: DisplayItem and TimelineItem read "speaker: text" unless
            // the speaker is empty, and other items use toString.
            items.forEachIndexed { i, item ->
                val text = when (item) {
                    is DisplayItem -> if (item.speaker.isEmpty()) item.text else "${item.speaker}: ${item.text}"
                    is TimelineItem -> if (item.speaker.isEmpty()) item.text else "${item.speaker}: ${item.text}"
                    else -> item.toString()
                }
                // A selectedIndex outside the list, such as -1, marks no row.
                val selected = i == selectedIndex
                // The background comes before clickable and padding, so both the highlight and the
                // tap area include the 4dp padding.
                Text(
                    text,
                    Modifier.fillMaxWidth().then(if (selected) Modifier.background(PrimaryColor.copy(alpha = 0.12f)) else Modifier)
                        .clickable { onSelect(i) }.padding(4.dp),
                    color = if (selected) PrimaryColor else TextPrimaryColor, fontSize = 14.sp,
                )
            }
        }
    }

    /** A switch that reports a tap through onToggle. */
    @JvmStatic
    @Composable
    fun AnimatedToggleSwitch(checked: Boolean, onToggle: () -> Unit, enabled: Boolean) {
        // The switch's new value is dropped; it shows only the checked value passed in, so it
        // moves only when the caller flips checked after onToggle.
        Switch(checked = checked, onCheckedChange = { onToggle() }, enabled = enabled)
    }
}
