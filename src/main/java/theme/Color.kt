// The app's colour palette: top-level Compose colours and the colour objects the screens read, as Color or as packed Long.
package theme

import androidx.compose.ui.graphics.Color

val PrimaryColor = Color(0xFF2563EB)
val AccentColor = Color(0xFFC2410C)
val TextPrimaryColor = Color(0xFF1F2329)
val TextSecondaryColor = Color(0xFF5F6670)
val TextHint = Color(0xFF7D838C)
val DisabledColor = Color(0xFFB0B5BD)
val BackgroundColor = Color(0xFFF5F6F8)
val HeaderBackground = Color(0xFFFFFFFF)

val Primary = PrimaryColor
val TextPrimary = TextPrimaryColor
val TitleTextColor = TextPrimaryColor
val ActionTextColor = TextPrimaryColor
val TextSecondary = TextSecondaryColor
val SubtleTextColor = TextSecondaryColor
val MutedTextColor = TextSecondaryColor
val InactiveColor = TextHint

/** Compose's packed form of a colour, as decompiled callers and Java read it. */
private val Color.packed: Long get() = value.toLong()

/**
 * Colours read through AppColors. Members some caller reads as Color (named arguments, copy) are
 * Color; members read only as a packed Long (compiled-form calls, Java) are Long. A lower-case
 * twin of a capitalised member gets a JVM getter name of its own ("primary_").
 */
object AppColors {
    val Primary = PrimaryColor
    @get:JvmName("primary_") val primary = Primary
    val Text = TextPrimaryColor
    val TextPrimary = TextPrimaryColor
    @get:JvmName("textPrimary_") val textPrimary = TextPrimary
    val TextSecondary = TextSecondaryColor
    @get:JvmName("textSecondary_") val textSecondary = TextSecondary
    val IconTint = TextSecondaryColor
    val textHint = theme.TextHint
    val TextDisabled = DisabledColor
    val background = BackgroundColor
    val surface = HeaderBackground
    // Tints an icon and a spinner on white, so it keeps the brand colour's strength.
    val m3PrimaryContainer = PrimaryColor
    val connect = PrimaryColor

    val a = PrimaryColor.packed
    val e = TextSecondaryColor.packed
    val AtomicMain = PrimaryColor.packed
    val indicatorColor = PrimaryColor.packed
    val Accent = AccentColor.packed
    @get:JvmName("accent_") val accent = Accent
    val CircleAccent = Accent
    val Highlight = Accent
    val MutedRecorderFuchsia = Color(0xFFA24D87).packed
    val textColor = TextSecondaryColor.packed
    val iconTint = TextSecondaryColor.packed
    val TextHint = theme.TextHint.packed
    val textMuted = TextHint
    val textTertiary = TextHint

    // The download icon: enabled, and while playback disables its button.
    @JvmField val defaultTint = PrimaryColor.packed
    @JvmField val highContrastTint = DisabledColor.packed
}

/** Colours the recorder screens read through ThemeColors. */
object ThemeColors {
    @get:JvmName("primary_") val primary = PrimaryColor
    val Primary = primary
    @get:JvmName("textPrimary_") val textPrimary = TextPrimaryColor
    @get:JvmName("textSecondary_") val textSecondary = TextSecondaryColor
    @get:JvmName("secondaryText_") val secondaryText = textSecondary
    val SecondaryText = textSecondary
    val folderIndicator = textSecondary
    val textHint = TextHint
    val HintText = textHint
    val disabled = DisabledColor

    val primaryColor = PrimaryColor.packed
    // The record button while transcribing.
    val activeColor = AccentColor.packed
}

/** The bullet-list colours DeviceContentLambda reads as ColorsKt members, packed. */
object ColorsKt {
    val PrimaryBulletColor = PrimaryColor.packed
    val SecondaryBulletColor = TextHint.packed
    val BodyTextColor = TextSecondaryColor.packed
}
