package ai.norsanix.sdk.ui.theme

import ai.norsanix.sdk.internal.ui.theme.ColorPalette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours the SDK draws with; each on* colour is the text/icon colour for the background of
 * the same name.
 */
@Immutable
data class Colors(
    val isDark: Boolean,
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurfaceVariant: Color,
    val caption: Color,
    val border: Color,
    val chatInput: Color,
    val onChatInput: Color,
    val message: Color,
    val onMessage: Color,
    val scrim: Color,
)

/**
 * The default day and night schemes, built from the palette.
 */
fun defaultColorScheme(p: ColorPalette = ColorPalette()) = DayNightColorScheme(
    day = Colors(
        isDark = false,
        primary = p.blue._500, onPrimary = Color.White,
        background = Color.White, onBackground = p.dark._900,
        surface = p.dark._100, onSurfaceVariant = p.dark._500,
        caption = p.dark._500, border = p.dark._100,
        chatInput = p.dark._100, onChatInput = p.dark._900,
        message = p.dark._100, onMessage = p.dark._900,
        scrim = Color.Black.copy(alpha = 0.4f),
    ),
    night = Colors(
        isDark = true,
        primary = p.blue._500, onPrimary = Color.White,
        background = p.dark._900, onBackground = p.dark._100,
        surface = p.dark._800, onSurfaceVariant = p.dark._300,
        caption = p.dark._300, border = p.dark._800,
        chatInput = p.dark._800, onChatInput = p.dark._100,
        message = p.dark._800, onMessage = p.dark._100,
        scrim = Color.Black.copy(alpha = 0.6f),
    ),
)

/**
 * Picks [day] or [night] by the scheme the theme is showing.
 */
@Composable
@ReadOnlyComposable
fun dayNightColor(day: Color, night: Color): Color = if (LocalNorsaNixColors.current.isDark) night else day

/**
 * Static, so providing another scheme recomposes the whole subtree below the provider. With no
 * provider the day scheme applies: isDark is false, and dayNightColor returns its day argument.
 * For example, UserSelect's add button gets palette.dark._900 rather than _500.
 */
internal val LocalNorsaNixColors = staticCompositionLocalOf {
    defaultColorScheme().day
}

