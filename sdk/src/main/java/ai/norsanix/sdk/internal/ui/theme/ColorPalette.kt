package ai.norsanix.sdk.internal.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * One hue from light (_100) to dark (_900).
 */
@Immutable
data class Shades(val _100: Color, val _300: Color, val _500: Color, val _800: Color, val _900: Color)

/**
 * The raw colours the day and night schemes are built from; a few components read them directly.
 */
@Immutable
data class ColorPalette(
    val dark: Shades = Shades(Color(0xFFEDEEF0), Color(0xFFA3A6AD), Color(0xFF6E7178), Color(0xFF2A2C31), Color(0xFF17181B)),
    val blue: Shades = Shades(Color(0xFFDCE7FF), Color(0xFF8AAEFF), Color(0xFF2B63E0), Color(0xFF1740A0), Color(0xFF0E2A6B)),
    val green: Shades = Shades(Color(0xFFD9F5E3), Color(0xFF7FD9A0), Color(0xFF2FB463), Color(0xFF1C7A41), Color(0xFF0F4A26)),
    val red: Shades = Shades(Color(0xFFFDE0E0), Color(0xFFF28B8E), Color(0xFFE0383E), Color(0xFFA11F24), Color(0xFF650F13)),
)

/**
 * Static: a new palette recomposes the whole provided subtree. The default palette applies outside
 * a theme engine.
 */
val LocalNorsaNixColorPalette = staticCompositionLocalOf { ColorPalette() }
