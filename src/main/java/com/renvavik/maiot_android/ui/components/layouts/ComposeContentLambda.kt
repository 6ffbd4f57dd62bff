/*
 * Packs three different composable bodies into one Function3 object, picking which to run from an
 * integer kind fixed at construction. Each constructor stores its arguments in four untyped
 * fields, and invoke casts them back to the types that kind needs. Kind 0 draws the rows of a
 * selection menu. Kind 1 draws a recording list, or loading feedback, from a recorder UI state.
 * Any other kind draws a tappable device row with a copy chip. invoke expects the scope or
 * argument value, the Composer and the changed flags, and passes all three on through
 * invokeComposable.
 */
package com.renvavik.maiot_android.ui.components.layouts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.products.recorder.recordingList
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2
import theme.IconFontFamily
import theme.Primary
import theme.TextHint
import theme.TextPrimary
import theme.TextSecondary

/**
 * The three invoke parameters are the receiver or argument, the Composer and the changed flags, so
 * the object can be passed wherever a composable lambda of that shape is expected.
 */
class ComposeContentLambda : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Selects the branch in invoke: 0 is the menu, 1 is the recording list, and any other value is
     * the device row.
     */
    private var kind = 0
    private var primary: Any? = null
    private var label: Any? = null
    private var handler: Any? = null
    private var holder: Any? = null

    /**
     * Used for kind 0 and for the device row; for the device row the four slots hold, in order,
     * the click callback, device name, machine code and Context instead of the types the parameter
     * names suggest.
     */
    constructor(items: Any?, selected: String?, onSelect: Any?, text: Any?, kind: Int) {
        this.kind = kind
        primary = items
        label = selected
        handler = onSelect
        holder = text
    }

    /**
     * Always builds kind 1; note the slots are crossed, so holder keeps vm and primary keeps
     * uiState, matching the casts in branch 1.
     */
    constructor(
        onItemClick: Function1<*, *>,
        vm: MutableState<*>,
        uiState: MutableState<*>,
        product: MutableState<*>
    ) {
        kind = 1
        handler = onItemClick
        holder = vm
        primary = uiState
        label = product
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // A Composer that is not in the second argument, or flags that are not in the third, fail
        // here with ClassCastException before any branch runs.
        val composer = p2 as Composer
        val changed = p3 as Int
        when (kind) {
            0 -> run {
                // These casts must match what the kind-0 constructor stored; a mismatched value
                // throws when the body is invoked.
                val items = primary as List<Pair<String, String>>
                val selected = label as String
                val onSelect = handler as (String) -> Unit
                val text = holder as MutableState<Boolean>
                val content: @Composable ColumnScope.() -> Unit = {
                    items.forEachIndexed { idx, pair ->
                        val (value, display) = pair
                        // Selection is decided by value, not display text, so two entries that
                        // share a value both show as selected.
                        val isSelected = value == selected

                        // A divider goes only between entries: with items [("a","A"), ("b","B")],
                        // one divider is drawn before "B" and none before "A".
                        if (idx > 0) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                thickness = 0.5.dp,
                                color = Color(0xFFE0E0E0)
                            )
                        }

                        // On click the menu flag is set false first, and onSelect fires only when
                        // the value changed: with selected "b", tapping "A" closes the menu and
                        // calls onSelect("a"), while tapping "B" just closes it.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = display,
                                    color = if (isSelected) Primary else TextPrimary
                                )
                            },
                            onClick = {
                                text.value = false
                                if (value != selected) {
                                    onSelect(value)
                                }
                            },
                            modifier = Modifier
                                .background(Color.Transparent)
                        )
                    }
                }
                // The ColumnScope receiver arrives as p1 and is passed on unchanged, together with
                // the composer and flags.
                invokeComposable(content, p1, composer, changed)
            }
            1 -> run {
                // Field names do not line up with roles here: handler is the edit callback, holder
                // the recorder state, primary the pending-delete item and label the delete flag.
                val onItemClick = handler as (Any?) -> Unit
                val vm = holder as MutableState<RecorderUiState2>
                val uiState = primary as MutableState<Any?>
                val product = label as MutableState<Boolean>
                val content: @Composable (PaddingValues) -> Unit = { paddingValues ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                    ) {
                        // Reading vm.value inside the composable makes this body recompose
                        // whenever the recorder state object is replaced.
                        val state = vm.value
                        when {
                            // A missing card stands for data not loaded yet, so only the loading
                            // text shows and recordingList is never called.
                            state.card == null -> {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(R.string.common_loading),
                                        color = TextSecondary,
                                        fontSize = 16.sp
                                    )
                                }
                            }

                            else -> {
                                // Delete stores the tapped item in uiState before it sets the
                                // flag, so whatever watches the flag can already read the item;
                                // the language falls back to "zh" when the card has no
                                // productLanguage.
                                recordingList(
                                    recordings = state.recordings,
                                    onEditClick = { onItemClick(it) },
                                    onDeleteClick = {
                                        uiState.value = it
                                        product.value = true
                                    },
                                    language = state.card?.productLanguage ?: "zh",
                                    modifier = Modifier.fillMaxSize()
                                )
                            }
                        }
                        // Drawn after the content in the same Box, so the spinner overlays either
                        // the loading text or the list instead of replacing it.
                        if (vm.value.showLoading) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // The surface is transparent, so only its elevation shadow and the
                                // rounded 12 dp shape frame the spinner.
                                Surface(
                                    shape = RoundedCornerShape(12.dp),
                                    color = Color.Transparent,
                                    shadowElevation = 8.dp
                                ) {
                                    CircularProgressIndicator()
                                }
                            }
                        }
                    }
                }
                // Here p1 is the PaddingValues argument, not a receiver; the Box above applies it
                // as padding.
                invokeComposable(content, p1, composer, changed)
            }
            else -> run {
                // For this branch the constructor must have been given these four types in its
                // four slots; the kind value only has to differ from 0 and 1.
                val onClick = primary as () -> Unit
                val deviceName = label as String
                val machineCode = handler as String
                val context = holder as Context
                // remember keeps one interaction source across recompositions; with indication
                // null the row click shows no ripple.
                val content: @Composable ColumnScope.() -> Unit = {
                    val interactionSource = remember { MutableInteractionSource() }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { onClick() }
                            )
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Fixed 44 dp icon badge whose glyph comes from a string resource rendered
                        // in the icon font.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .background(Color(0xFFFFF9F5), CircleShape)
                                .padding(8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.icon_device_list),
                                color = Primary,
                                fontSize = 24.sp,
                                fontFamily = IconFontFamily
                            )
                        }

                        Spacer(modifier = Modifier.width(16.dp))

                        // The weight lets the name column take whatever width is left after the
                        // icon, the spacers and the trailing arrow.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = deviceName,
                                color = TextPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )

                            Spacer(modifier = Modifier.height(4.dp))

                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // With fill false the ID text takes only the width it needs, yet
                                // can shrink when the code is long, so the copy chip after it
                                // keeps its room.
                                Text(
                                    text = "ID: $machineCode",
                                    modifier = Modifier.weight(1f, fill = false),
                                    color = TextHint,
                                    fontSize = 12.sp
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = stringResource(R.string.common_copy),
                                    color = Primary,
                                    fontSize = 11.sp,
                                    modifier = Modifier
                                        .background(Primary.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                                        .clickable {
                                            // The clipboard service is fetched from the stored
                                            // Context on each tap rather than being held.
                                            val clipboardManager =
                                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                            // Copies just the raw machine code, without the "ID: "
                                            // prefix shown on screen, as a plain-text clip
                                            // labelled "ID".
                                            clipboardManager.setPrimaryClip(ClipData.newPlainText("ID", machineCode))
                                        }
                                        .padding(horizontal = 6.dp, vertical = 2.dp)
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                            text = stringResource(R.string.icon_arrow_right),
                            color = TextHint,
                            fontSize = 16.sp,
                            fontFamily = IconFontFamily
                        )
                    }
                }
                // Same pattern as kind 0: p1 is the ColumnScope receiver this body is run in.
                invokeComposable(content, p1, composer, changed)
            }
        }
    }

    // A composable lambda compiles to a Function3 of (receiver or argument, Composer, changed flags);
    // this runs it with the composer handed to invoke.
    @Suppress("UNCHECKED_CAST")
    private fun invokeComposable(content: Any, argument: Any?, composer: Composer, changed: Int) {
        (content as Function3<Any?, Composer, Int, Any?>).invoke(argument, composer, changed)
    }
}
