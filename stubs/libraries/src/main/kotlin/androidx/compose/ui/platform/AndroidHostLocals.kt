// Stand-in for Android's LocalContext and LocalConfiguration (androidx.compose.ui.platform): the context is
// Coil's coil3.PlatformContext, the screen height the Compose window's.
package androidx.compose.ui.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.ExperimentalComposeUiApi
import coil3.PlatformContext

val LocalContext: ProvidableCompositionLocal<PlatformContext> = staticCompositionLocalOf { PlatformContext.INSTANCE }

/** The part of android.content.res.Configuration that the SDK reads. */
class Configuration(val screenHeightDp: Int)

object LocalConfiguration {
    /** The window's height in dp; 800 when there is no window to measure (headless). */
    @OptIn(ExperimentalComposeUiApi::class)
    val current: Configuration
        @Composable get() {
            val height = LocalWindowInfo.current.containerSize.height
            return Configuration(if (height > 0) (height / LocalDensity.current.density).toInt() else 800)
        }
}
