/*
 * Declares the Dimensions composition local and an internal fixed grid preset of dp values.
 */
package ai.norsanix.sdk.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

val LocalNorsaNixDimens = staticCompositionLocalOf<Dimensions> {
    // There is no default, so reading the local with no provider above it throws
    // IllegalStateException.
    error("No Dimensions provided")
}

/**
 * Fixed grid of dimensions from 4 to 64 [dp] in steps of 4.
 */
internal val staticGridPreset = GridDimensionSet(
    dimen4 = 4.dp, dimen8 = 8.dp, dimen12 = 12.dp, dimen16 = 16.dp, dimen20 = 20.dp,
    dimen24 = 24.dp, dimen28 = 28.dp, dimen32 = 32.dp, dimen36 = 36.dp,
    dimen40 = 40.dp, dimen44 = 44.dp, dimen48 = 48.dp, dimen52 = 52.dp,
    dimen56 = 56.dp, dimen60 = 60.dp, dimen64 = 64.dp
)
