// AppTheme: MaterialTheme (material3) with a colour scheme built from the app's palette.
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Maps the palette onto material3 roles for light mode. Roles not named here keep
 * lightColorScheme's defaults, and primaryContainer is a fixed light tint drawn with PrimaryColor
 * on it.
 */
private val LightColors = lightColorScheme(
    primary = PrimaryColor,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFDCE6FC),
    onPrimaryContainer = PrimaryColor,
    secondary = AccentColor,
    onSecondary = Color.White,
    background = BackgroundColor,
    onBackground = TextPrimaryColor,
    surface = HeaderBackground,
    onSurface = TextPrimaryColor,
    onSurfaceVariant = TextSecondaryColor,
    outline = TextHint,
    outlineVariant = DisabledColor,
)

/**
 * Sets only primary, onPrimary and secondary. Background, surface and text roles keep
 * darkColorScheme's defaults, so dark mode shows none of the palette's background or text colours.
 */
private val DarkColors = darkColorScheme(primary = PrimaryColor, onPrimary = Color.White, secondary = AccentColor)

@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    // Only darkTheme picks the scheme, and content reads it through MaterialTheme.colorScheme.
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
