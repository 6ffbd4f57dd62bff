// App classes AuthLayouts hands to Compose: the top bar's style, its restart lambdas and the contents of its slots (back icon, agreement text, language menu, large-file sheet).
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.renvavik.maiot_android.ui.components.layouts

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.ai.SheetAction
import files.FileEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import language.LanguageOption
import theme.AppColors
import java.io.File

/** The top bar's style (FullComposableLambda names it FieldConfig). */
enum class FieldConfig { Home, Standard }

/**
 * TopBarStyle and FieldConfig name one enum, so Home and Standard are the only styles either name
 * accepts.
 */
typealias TopBarStyle = FieldConfig

/** AuthLayouts.Text's restart lambda is the first commit's ColoredComposableLambda, TopAppBar's its FullComposableLambda. */
@Suppress("UNCHECKED_CAST")
fun TextButtonRestart(text: String, onClick: () -> Unit, modifier: Modifier?, color: Long, fontSize: Long, changed: Int) =
    ColoredComposableLambda(text, onClick, modifier, color, fontSize, changed) as (Composer, Int) -> Unit

/**
 * Bundles every TopAppBar argument into a FullComposableLambda. Because the parameter types are
 * erased, the cast is checked at run time only against the two-argument function interface.
 */
@Suppress("UNCHECKED_CAST")
fun TopBarRestart(
    title: String, style: TopBarStyle?, onBackClick: (() -> Unit)?, navigationIcon: ((Composer, Int) -> Unit)?,
    actions: ((androidx.compose.foundation.layout.j2_2, Composer, Int) -> Unit)?, showDivider: Boolean, containerColor: Long,
    contentColor: Long, changed: Int, defaults: Int,
) = FullComposableLambda(
    title, style, onBackClick, navigationIcon, actions, showDivider, containerColor, contentColor, changed, defaults
) as (Composer, Int) -> Unit

/** Restart lambda of authHeader (kind 0) and agreementText (kind 1). */
@Suppress("UNCHECKED_CAST")
class LayoutRestartLambda(private val a: Any?, private val b: Any?, private val modifier: Modifier?, private val changed: Int, private val kind: Int) :
    (Composer, Int) -> Unit {
    /**
     * The Int that Compose passes in is ignored. The changed value captured when the lambda was
     * built is reused, with its low bit set before it goes through d0_2.x.
     */
    override fun invoke(composer: Composer, ignored: Int) = if (kind == 0) {
        // Kind 0 expects a and b to be the two strings authHeader takes. Any other kind treats
        // them as agreementText's two click handlers, so a mismatched kind throws
        // ClassCastException here.
        authHeader(a as String, b as String, modifier, composer, d0_2.x(changed or 1))
    } else {
        agreementText(a as () -> Unit, b as () -> Unit, modifier, composer, d0_2.x(changed or 1))
    }
}

/**
 * Holds Checkbox's arguments so the same checkbox can be recomposed later with the values from the
 * call that created it.
 */
class CheckboxRestart(
    private val checked: Boolean, private val onCheckedChange: (Boolean) -> Unit, private val modifier: Modifier?, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = Checkbox(checked, onCheckedChange, modifier, composer, d0_2.x(changed or 1))
}

/**
 * Follows the same scheme for agreementRow: all five arguments are kept and replayed unchanged,
 * and only changed is adjusted on replay.
 */
class AgreementRowRestart(
    private val isAgreed: Boolean, private val onAgreedChange: (Boolean) -> Unit, private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit, private val modifier: Modifier?, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        agreementRow(isAgreed, onAgreedChange, onTermsClick, onPrivacyClick, modifier, composer, d0_2.x(changed or 1))
}

/** Restart lambda of largeFileConfirmDialog, set on its early return (kind 0) and at its end (kind 1). */
class FileSheetRestart(
    private val showDialog: Boolean, private val currentNode: FileEntry?, private val nodeName: String?, private val nodePath: String?,
    private val nodeAction: SheetAction?, private val localPath: String?, private val onDismiss: () -> Unit,
    private val onConfirmDownload: Function1<*, *>?, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The early-return and end-of-body instances replay the same call. Whichever restart Compose
     * runs, the dialog is rebuilt from showDialog down with the captured values.
     */
    override fun invoke(composer: Composer, ignored: Int) = largeFileConfirmDialog(
        showDialog, currentNode, nodeName, nodePath, nodeAction, localPath, onDismiss, onConfirmDownload, composer, d0_2.x(changed or 1)
    )
}

class FileItemRestart(
    private val icon: String?, private val title: String?, private val description: String?, private val warningLevel: Int,
    private val isEnabled: Boolean, private val onClick: (() -> Unit)?, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * defaults is passed through untouched. Only changed gets its low bit set, as in the other
     * restart classes here.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        DialogLay(icon, title, description, warningLevel, isEnabled, onClick, composer, d0_2.x(changed or 1), defaults)
}

/** The top bar's back button icon, tinted with the bar's content colour. */
class BackIconContent(private val color: Long) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The icon is wrapped in a composable lambda with key -1 and tracking on, then run at once
        // with the caller's composer and changed value.
        composableLambdaInstance(-1, true, @Composable {
            // The Long holds the bar's colour in Color's packed form. toULong keeps the same bits,
            // so Color gets back exactly the value the bar passed.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "back", tint = Color(color.toULong()))
        }).invoke(composer, changed)
    }
}

/** The agreement line's flow content: prefix, clickable terms, conjunction, clickable privacy policy. */
class AgreementTextContent(
    private val prefix: String, private val termsOfUse: String, private val conjunction: String, private val privacyPolicy: String,
    private val onTermsClick: () -> Unit, private val onPrivacyClick: () -> Unit,
) : (Any?, Composer, Int) -> Unit {
    /**
     * The flow scope argument is not used. The four pieces are emitted in order and wrap as the
     * surrounding flow layout allows, and only bit 0 of changed reaches the lambda.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) { composableLambdaInstance(-1, true, @Composable {
        // Packing the size by hand lets the clickable parts, whose Text overload takes a raw Long,
        // use the same 13 sp as the plain parts.
        val size = 0x1_0000_0000L or (13f.toRawBits().toLong() and 0xFFFFFFFFL) // 13.sp, packed
        Text(prefix, color = AppColors.textSecondary, fontSize = 13.sp)
        // This overload gets the click handler, no modifier, a colour of 0L and the packed size.
        // It receives the current composer directly, with changed set to 0.
        Text(termsOfUse, onTermsClick, null, 0L, size, currentComposer, 0)
        Text(conjunction, color = AppColors.textSecondary, fontSize = 13.sp)
        Text(privacyPolicy, onPrivacyClick, null, 0L, size, currentComposer, 0)
    }).invoke(composer, changed and 1) }
}

/** The language menu's items: one per option, the selected one in the primary colour; a pick reports the code and closes the menu. */
@Suppress("UNCHECKED_CAST")
class LanguageMenuContent(
    private val options: List<LanguageOption>, private val selectedLanguage: String?, private val onLanguageSelected: ((String) -> Unit)?,
    private val expandedState: MutableState<*>, private val kind: Int,
) : (Any?, Composer, Int) -> Unit {
    /**
     * Items follow the order of options. An item is highlighted when its code equals
     * selectedLanguage.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) { composableLambdaInstance(-1, true, @Composable {
        for (option in options) {
            // A click reports the code first and then sets expanded to false. With no
            // onLanguageSelected, the click only closes the menu. The cast to
            // MutableState<Boolean> is unchecked, so the write goes through whatever type the
            // state was declared with.
            DropdownMenuItem(
                text = { Text(option.label, color = if (option.code == selectedLanguage) AppColors.primary else AppColors.textPrimary) },
                onClick = {
                    onLanguageSelected?.invoke(option.code)
                    (expandedState as MutableState<Boolean>).value = false
                },
            )
        }
    }).invoke(composer, changed and 1) }
}

/**
 * The large-file sheet's content: the entry's name, path and description, a row that opens or shares an existing local copy
 * (nodeAction), a download row showing the size and its warning level, and cancel. The download row is disabled while a
 * download runs (busy).
 */
@Suppress("UNCHECKED_CAST")
class FileSheetContent(
    private val onDismiss: () -> Unit, private val hasLocalFile: Boolean, private val file: File?, private val sizeText: String,
    private val sizeLevel: Int, private val onConfirmDownload: Function1<*, *>?, private val context: Context,
    private val hasDescription: Boolean, private val currentNode: FileEntry?, private val hasName: Boolean, private val nodeName: String?,
    private val hasPath: Boolean, private val nodePath: String?, private val nodeAction: SheetAction?, private val localExists: Boolean,
    private val scope: CoroutineScope, private val localPath: String?, private val busy: MutableState<*>,
) : (Any?, Composer, Int) -> Unit {
    /**
     * busy is shared with the caller, so a download started here keeps the row disabled across
     * recompositions until the coroutine ends.
     */
    override fun invoke(sheetScope: Any?, composer: Composer, changed: Int) { composableLambdaInstance(-1, true, @Composable {
        val busyFlag = busy as MutableState<Boolean>
        // Padding is applied to the start, end and bottom only; the top has none.
        Column(Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp)) {
            // When hasName is set, nodeName must be non-null or the !! throws. Otherwise the title
            // falls back to the file's name, then to an empty string when file is null.
            Text(if (hasName) nodeName!! else file?.name ?: "", color = AppColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            // hasPath and hasDescription act as promises that nodePath, and currentNode with its
            // description, are non-null.
            if (hasPath) Text(nodePath!!, color = AppColors.textSecondary, fontSize = 12.sp)
            if (hasDescription) Text(currentNode!!.description!!, color = AppColors.textSecondary, fontSize = 13.sp)
            // The open-or-share row needs both a local copy and an action. nodeAction is a private
            // val, so after the null check it is used without !!.
            if (localExists && nodeAction != null) {
                // This row shows localPath as its description, with warning level 0, and is always
                // enabled. Its click runs the action on that path, then closes the sheet.
                DialogLay("\u2197", stringResource(R.string.common_share), localPath, 0, true, {
                    nodeAction.run(context, localPath!!)
                    onDismiss()
                }, currentComposer, 0, 0)
            }
            // The download row shows sizeText at sizeLevel and is enabled only while busy is
            // false.
            DialogLay("\u2193", stringResource(R.string.ble_recorder_download), sizeText, sizeLevel, !busyFlag.value, {
                // busy is set before launching, so the row turns disabled on the next
                // recomposition even if the coroutine has not started yet.
                busyFlag.value = true
                // The callback runs inside scope's coroutine. It is a plain function, so the
                // coroutine ends as soon as it returns.
                scope.launch {
                    try {
                        (onConfirmDownload as ((FileEntry?) -> Unit)?)?.invoke(currentNode)
                    } finally {
                        // The finally block clears busy and closes the sheet whether the download
                        // returns, throws or is cancelled. A null onConfirmDownload still closes
                        // the sheet.
                        busyFlag.value = false
                        onDismiss()
                    }
                }
            }, currentComposer, 0, 0)
            // Cancel only closes the sheet and leaves busy as it is. A running download keeps
            // going and still clears busy when it ends.
            TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_cancel)) }
        }
    }).invoke(composer, changed and 1) }
}
