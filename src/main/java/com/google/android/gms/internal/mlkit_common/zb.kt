/*
 * Draws one clickable product card: image, title and membership line. CardImageLoader writes the
 * image model into a remembered state. An Int is drawn as a drawable resource, and a File is
 * decoded to a bitmap once per model. Anything else, or a file that fails to decode, falls back to
 * the no_device drawable. imageKind and imagePainter check in the same order, so the image's test
 * tag names what is drawn.
 */
package com.google.android.gms.internal.mlkit_common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.cards.CardImageLoader
import java.io.File
import theme.AccentColor
import theme.TextHint
import theme.TextPrimaryColor

/** The home list's product card. */
object zb {
    /**
     * The card's image (bundled, cached or downloaded, see CardImageLoader), its title and its
     * membership badge; a tap hands cardId to onClick.
     */
    @JvmStatic
    @Composable
    fun a(
        title: String,
        cardId: String,
        imageUrl: String?,
        onClick: (String) -> Unit,
        isVipMember: Boolean,
        memberMonths: Int,
        isExpiredVip: Boolean,
        modifier: Modifier?,
    ) {
        // Starts null, so the placeholder shows until CardImageLoader writes a model; it is not
        // keyed on imageUrl.
        val imageModel = remember { mutableStateOf<Any?>(null) }
        CardImageLoader(imageUrl, imageModel)
        val model = imageModel.value
        // Keyed on the model, so each File is decoded once and recompositions reuse the bitmap; a
        // non-File model or an undecodable file gives null.
        val decoded = remember(model) { (model as? File)?.let { BitmapFactory.decodeFile(it.path) } }
        // The outer 16dp/8dp padding lies outside the white background and the clickable, so taps
        // on that margin are ignored; the inner 16dp padding is inside the card.
        Row(
            (modifier ?: Modifier).fillMaxWidth().padding(16.dp, 8.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .clickable { onClick(cardId) }.padding(16.dp).testTag("card:$cardId"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(imagePainter(model, decoded), null, Modifier.size(64.dp).testTag("image:$cardId:" + imageKind(model, decoded)))
            Spacer(Modifier.width(16.dp))
            Column {
                Text(title, color = TextPrimaryColor, fontSize = 16.sp)
                // Expired takes precedence: a card flagged both expired and VIP shows only the
                // expired text, and neither flag shows no badge.
                if (isExpiredVip) Text(stringResource(R.string.home_member_expired), color = TextHint, fontSize = 12.sp)
                else if (isVipMember) Text(stringResource(R.string.home_member_months, memberMonths), color = AccentColor, fontSize = 12.sp)
            }
        }
    }

    /** What is drawn: the bundled image, the decoded file, or the placeholder. */
    private fun imageKind(model: Any?, decoded: Bitmap?): String = when {
        model is Int -> "res"
        decoded != null -> "file"
        else -> "none"
    }

    @Composable
    private fun imagePainter(model: Any?, decoded: Bitmap?): Painter = when {
        model is Int -> painterResource(model)
        // Remembered per bitmap, so recomposition does not wrap the same bitmap again.
        decoded != null -> remember(decoded) { BitmapPainter(decoded.asImageBitmap()) }
        else -> painterResource(R.drawable.no_device)
    }
}
