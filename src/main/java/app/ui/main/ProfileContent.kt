/*
 * Shows the profile tab: a round avatar with the phone number's last two characters, the full
 * number beside it, and a settings row that calls onRecordClick. The number starts empty, and the
 * state holder is handed to PhoneNumberLoader. Any value written to that holder recomposes both
 * texts.
 */
package app.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.profile.PhoneNumberLoader
import theme.PrimaryColor

/** The profile tab: avatar, the bound phone number and the settings entry (the record callback). */
@Composable
fun ProfileContent(onRecordClick: () -> Unit) {
    val phoneNumber = remember { mutableStateOf("") }
    // Keyed on Unit, the load runs once each time the tab enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { PhoneNumberLoader(phoneNumber).load() }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(56.dp).clip(CircleShape).background(PrimaryColor),
                contentAlignment = Alignment.Center,
            ) {
                // takeLast(2) of "" is "", so the avatar stays blank until a number arrives; for
                // "5551234" it shows "34".
                Text(phoneNumber.value.takeLast(2), color = Color.White)
            }
            Text(phoneNumber.value, modifier = Modifier.padding(start = 12.dp), fontSize = 18.sp)
        }
        // clickable comes before padding in the chain, so the padded area also takes the tap.
        Text(
            stringResource(R.string.profile_settings),
            modifier = Modifier.fillMaxWidth().clickable(onClick = onRecordClick).padding(vertical = 12.dp),
            fontSize = 16.sp,
        )
    }
}
