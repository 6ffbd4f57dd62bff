/*
 * Draws either a 300 dp text input dialog or the settings screen from one class, picked by the
 * case index that each secondary constructor fixes. Both constructors fill the same eight private
 * slots, so what each untyped slot holds depends on that index, and invoke casts the slots back to
 * the types its branch needs. In the dialog branch the typed text lives in the caller's
 * MutableState, and the two bottom cells return control through onClick and onValueChange.
 * TextFieldDecorator draws the field's placeholder and is rebuilt with the current text on every
 * decoration pass.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.profile.SettingsScreen
import com.renvavik.maiot_android.ui.screens.profile.DeviceSettingsScreen
import theme.PrimaryColor
import theme.TextPrimary

// Shared body of two composable lambdas: the text input dialog (case 0) and
// the settings screen recomposition (case 1). The untyped slots hold strings
// and state in case 0 and callbacks in case 1.
class DialogContentLambda private constructor(
    private val caseIndex: Int,
    private val onClick: () -> Unit,
    private val onValueChange: (String) -> Unit,
    private val title: Any,
    private val hint: Any,
    private val description: Any,
    private val footer: Any,
    private val textState: Any
) {
    /**
     * Dialog form: fixes caseIndex at 0 and puts the caller's MutableState in the textState slot,
     * so the caller owns the text and can read or reset it outside the dialog.
     */
    constructor(
        title: String,
        textState: MutableState<String>,
        hint: String,
        onClick: () -> Unit,
        onValueChange: (String) -> Unit,
        description: String,
        footer: String
    ) : this(0, onClick, onValueChange, title, hint, description, footer, textState)

    /**
     * Settings form: fixes caseIndex at 1 and maps onTestBLE to onClick and onDeviceNameChange to
     * onValueChange. It then maps onSyncData, onResetDevice, onClearData, onLogout and
     * onNavigateToAbout to title, hint, description, footer and textState in that order, and
     * invoke reads them back in the same order.
     */
    constructor(
        onTestBLE: () -> Unit,
        onSyncData: () -> Unit,
        onDeviceNameChange: (String) -> Unit,
        onResetDevice: () -> Unit,
        onClearData: () -> Unit,
        onLogout: () -> Unit,
        onNavigateToAbout: () -> Unit,
        changed: Int
    ) : this(1, onTestBLE, onDeviceNameChange, onSyncData, onResetDevice, onClearData, onLogout, onNavigateToAbout)

    /**
     * The casts are unchecked because the slots are typed Any. The primary constructor is private,
     * so only the two secondary constructors can fill the slots, and each ties one slot layout to
     * one index.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(): Unit {
        // Any index other than 0 falls to the settings branch, and only 0 and 1 are ever set.
        when (this.caseIndex) {
            0 -> {
                // These casts follow the dialog constructor's slot layout, where every slot is a
                // String except textState.
                val title = this.title as String
                val textState = this.textState as MutableState<String>
                val hint = this.hint as String
                val description = this.description as String
                val footer = this.footer as String
                // Clipping to 12 dp corners comes before the white background, so the fill follows
                // the rounded shape.
                Column(
                    modifier = Modifier
                        .width(300.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                ) {
                    // Remembered so the same requester survives recomposition. The row's click
                    // handler and the text field's modifier must share this one instance for a tap
                    // on the row to move focus into the field.
                    val focusRequester = remember { FocusRequester() }
                    Column(
                        modifier = Modifier.padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(bottom = 20.dp),
                            color = TextPrimary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Tapping anywhere on the input row focuses the text field
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .background(Color(0xFFFFF5E6), RoundedCornerShape(6.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { focusRequester.requestFocus() }
                                .padding(horizontal = 15.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A fixed 20 dp icon at the start of the input row, marked decorative
                            // with no content description.
                            Image(
                                painter = painterResource(R.drawable.ico_sign_02),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                contentScale = ContentScale.Fit
                            )
                            Spacer(Modifier.width(10.dp))
                            // Edits write straight into textState and do not call the
                            // constructor's onValueChange. That callback gets the text only when
                            // the right-hand cell is tapped: typing "ab" sets textState to "ab"
                            // and fires no callback until the tap.
                            BasicTextField(
                                value = textState.value,
                                onValueChange = { textState.value = it },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester),
                                textStyle = TextStyle(color = TextPrimary, fontSize = 14.sp),
                                singleLine = true,
                                cursorBrush = SolidColor(PrimaryColor),
                                decorationBox = { innerTextField ->
                                    TextFieldDecorator(textState.value, hint, 0).invoke(innerTextField)
                                }
                            )
                        }
                    }
                    // A thin divider between the input area and the two-cell action row below it.
                    HorizontalDivider(color = Color(0xFFEEEEEE))
                    // Each cell has weight 1f, so the two split the row's width equally around the
                    // vertical divider, and each is 50 dp tall.
                    Row(
                        modifier = Modifier.height(50.dp)
                    ) {
                        // The left cell shows description in grey and runs onClick with no
                        // argument.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable(onClick = this@DialogContentLambda.onClick),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = description, color = Color(0xFF999999), fontSize = 15.sp)
                        }
                        VerticalDivider(color = Color(0xFFEEEEEE))
                        // The right cell shows footer in bold primary color and passes whatever
                        // textState holds at tap time to onValueChange. If nothing was typed, that
                        // is the empty string.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { this@DialogContentLambda.onValueChange(textState.value) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = footer,
                                color = PrimaryColor,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            else -> {
                // Casts the slots back to the callbacks the settings constructor stored and passes
                // them on unchanged, so the settings screen gets no added behavior here.
                DeviceSettingsScreen(
                    onTestBLE = this.onClick,
                    onSyncData = this.title as () -> Unit,
                    onDeviceNameChange = this.onValueChange,
                    onResetDevice = this.hint as () -> Unit,
                    onClearData = this.description as () -> Unit,
                    onLogout = this.footer as () -> Unit,
                    onNavigateToAbout = this.textState as () -> Unit
                )
            }
        }
    }
}
