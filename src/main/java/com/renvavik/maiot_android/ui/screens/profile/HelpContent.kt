/*
 * Shows the help page as one scrolling column: a back text that calls onBack, a title, then one
 * bullet row for each entry of the help_items string array, in array order.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R

/** The help page (route "help"): a title and static help text as bullet rows. */
@Composable
fun HelpContent(onBack: () -> Unit) {
    // verticalScroll comes before padding, so the padding scrolls with the content; an empty array
    // leaves only the back text and the title.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Back is plain clickable text rather than a button; its vertical padding lies inside the
        // clickable and so enlarges the tap area.
        Text(stringResource(R.string.common_back), modifier = Modifier.clickable(onClick = onBack).padding(vertical = 8.dp))
        Text(stringResource(R.string.help_title), fontSize = 20.sp, modifier = Modifier.padding(vertical = 12.dp))
        stringArrayResource(R.array.help_items).forEach { item ->
            Row(modifier = Modifier.padding(vertical = 6.dp)) {
                Text("•", modifier = Modifier.padding(end = 8.dp))
                Text(item, fontSize = 15.sp)
            }
        }
    }
}
