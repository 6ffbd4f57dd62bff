// The app's fonts and sizes: the icon font family under each name the screens use, text sizes and spacing.
package theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R

/** The icon font (res/font/iconfont.ttf); screens draw its glyphs from "\ueXXX" strings. */
val IconFontFamily = FontFamily(Font(R.font.iconfont))

val FontSizeBody = 14.sp

object AppFonts {
    val IconFont = IconFontFamily
    @get:JvmName("iconFont_") val iconFont = IconFont
    val IconFamily = IconFont
}

object AppFontFamilies {
    @get:JvmName("iconFont_") val iconFont = IconFontFamily
    val IconFont = iconFont
    val iconFamily = iconFont
    val a = iconFont
}

object IconFont {
    val fontFamily = IconFontFamily
}

object Fonts {
    // AuthLayouts draws a row's icon string in it.
    val display = IconFontFamily
}

object TextSizes {
    val button = 16.sp
}

/** Read by decompiled layout calls, which take a dp value as a raw Float. */
object Dimens {
    const val horizontalPadding = 24f
}

object Spacing {
    val itemSpacing = 16.dp
    val sectionSpacing = 32.dp
}
