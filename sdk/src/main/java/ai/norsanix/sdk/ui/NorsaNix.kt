/*
 * Gives the SDK's components their theme. NorsaNixThemeEngine picks the day or night colours and
 * sets them, with the dimensions, palette and assets, as composition locals. It wraps its content
 * in Material 3 and Material 2 themes built from the same colours. The NorsaNix object reads
 * colours and dimensions back from those locals, and gives fonts and shapes as fixed values.
 */
package ai.norsanix.sdk.ui

import ai.norsanix.sdk.internal.ui.theme.ColorPalette
import ai.norsanix.sdk.internal.ui.theme.LocalNorsaNixColorPalette
import ai.norsanix.sdk.ui.theme.Colors
import ai.norsanix.sdk.ui.theme.DayNightColorScheme
import ai.norsanix.sdk.ui.theme.Dimensions
import ai.norsanix.sdk.ui.theme.Fonts
import ai.norsanix.sdk.ui.theme.LocalNorsaNixAssets
import ai.norsanix.sdk.ui.theme.LocalNorsaNixColors
import ai.norsanix.sdk.ui.theme.LocalNorsaNixDimens
import ai.norsanix.sdk.ui.theme.NorsaNixAssets
import ai.norsanix.sdk.ui.theme.defaultColorScheme
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.dp
import androidx.compose.material.LocalContentColor as Material2ContentColor
import androidx.compose.material.MaterialTheme as Material2Theme

/**
 * The SDK's theme as the components read it; the values come from the nearest [NorsaNixThemeEngine].
 */
object NorsaNix {
    /**
     * Read from the composition local, so this is only valid during composition, and it gives the
     * value set by the nearest enclosing provider.
     */
    val colorScheme: Colors
        @Composable @ReadOnlyComposable get() = LocalNorsaNixColors.current

    val dimens: Dimensions
        @Composable @ReadOnlyComposable get() = LocalNorsaNixDimens.current

    /**
     * Unlike the colours and dimensions, fonts and shapes are single fixed instances, not provided
     * per theme, so a host cannot swap them through NorsaNixThemeEngine.
     */
    val fonts: Fonts = Fonts()

    /**
     * Only the medium size is set. The other sizes keep the Material defaults. ChatMessage uses
     * medium as its default bubble shape.
     */
    val shapes: Shapes = Shapes(medium = RoundedCornerShape(16.dp))
}

/**
 * Provides the SDK's theme: the day or night colours by the system setting, the dimensions, palette
 * and assets, and Material 2 and 3 themes in the same colours for the material components inside.
 */
@Composable
fun NorsaNixThemeEngine(
    palette: ColorPalette = ColorPalette(),
    colorScheme: DayNightColorScheme = defaultColorScheme(palette),
    dimens: Dimensions = Dimensions(),
    assets: NorsaNixAssets = NorsaNixAssets(),
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The mode is chosen once per composition from isDark, which defaults to the system setting.
    val c = colorScheme.colors(isDark)
    // Starts from Material's default scheme for the mode and overwrites only the listed roles; any
    // other role keeps Material's default. Material surfaces use the SDK background, and surface
    // variants and containers use the SDK surface.
    val m3 = (if (isDark) darkColorScheme() else lightColorScheme()).copy(
        primary = c.primary, onPrimary = c.onPrimary,
        background = c.background, onBackground = c.onBackground,
        surface = c.background, onSurface = c.onBackground,
        surfaceVariant = c.surface, onSurfaceVariant = c.onSurfaceVariant,
        surfaceContainer = c.surface, outline = c.caption, scrim = c.scrim,
    )
    // The Material 2 theme gets the same mapping, but only for the primary, background and surface
    // roles.
    val m2 = (if (isDark) darkColors() else lightColors()).copy(
        primary = c.primary, onPrimary = c.onPrimary,
        background = c.background, onBackground = c.onBackground,
        surface = c.background, onSurface = c.onBackground,
    )
    // The SDK locals are provided inside both Material themes. Content therefore reads these
    // values, including onBackground as the content colour, ahead of any that the Material themes
    // set.
    MaterialTheme(colorScheme = m3, shapes = NorsaNix.shapes) {
        Material2Theme(colors = m2) {
            CompositionLocalProvider(
                LocalNorsaNixColors provides c,
                LocalNorsaNixDimens provides dimens,
                LocalNorsaNixColorPalette provides palette,
                LocalNorsaNixAssets provides assets,
                LocalContentColor provides c.onBackground,
                Material2ContentColor provides c.onBackground,
                content = content,
            )
        }
    }
}
