// CustomTypefaceSpanLambda, left out of src/: reads ui-text's internal typeface tracking (AndroidParagraphIntrinsics' resolved-typeface list j_2 = TypefaceDirtyTrackerLinkedList, the FontFamilyResolver's k_2.b, TypefaceResult e0_2) and builds TypefaceSpan b2.b_2.
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import androidx.appcompat.app.p0_2
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.e0_2
import androidx.compose.ui.text.font.k_2

/**
 * Returns a callback that resolves a typeface from a span style's font attributes and sets it on
 * the given range of `spannable`. Missing attributes fall back to defaults: weight Normal, style 0
 * and synthesis 0xFFFF.
 */
@Suppress("FunctionName")
internal fun CustomTypefaceSpanLambda(
    spannable: Spannable,
    resolveTypeface: c4.b_2
): (SpanStyle, Int, Int) -> Unit = { spanStyle, start, end ->
    val fontFamily = spanStyle.fontFamily
    val fontWeight = spanStyle.fontWeight ?: FontWeight.Normal
    val fontStyle = spanStyle.fontStyle?.value ?: 0
    val fontSynthesis = spanStyle.fontSynthesis?.value ?: 0xFFFF
    val intrinsics = resolveTypeface.b as e2.c_2
    val result = (intrinsics.e as k_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
    val typeface = if (result !is e0_2) {
        // Results that may still change are linked into the paragraph's list of resolved typefaces
        val head = p0_2(result, intrinsics.j_2)
        // Writing the new head back means each such result is added to the front of the list held
        // in `intrinsics.j_2`, so the list grows by one entry per resolved span.
        intrinsics.j_2 = head
        head.d as Typeface
    } else {
        // For any other result the typeface is taken directly, and nothing is added to the list.
        result.a as Typeface
    }
    spannable.setSpan(b2.b_2(1, typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}


// DownloadSuccessLambda, left out of src/: its button calls BleFileTransferViewModel.openFile(fileName), which neither the first commit's view model nor any other holds.
/**
 * Completion row with a status line, the formatted file name and a button that opens the file.
 */
@Suppress("FunctionName")
internal fun DownloadSuccessLambda(
    baseViewModel: BleFileTransferViewModel,
    fileName: String
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = "\u2705 \u4e0b\u8f7d\u5b8c\u6210",
                color = Color(0xFF2E7D32),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            // Only the displayed text goes through `formatName`; the open button below still
            // receives the unformatted `fileName`.
            Text(
                text = StringUtils.formatName(fileName),
                color = Color.Gray,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Button(
            onClick = { baseViewModel.openFile(fileName) },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
        ) {

        }
    }
}


