package ai.norsanix.sdk.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Sixteen spacing steps; xN is the Nth step (x1 = dimen4 ... x16 = dimen64 in the preset).
 */
@Immutable
data class GridDimensionSet(
    val dimen4: Dp, val dimen8: Dp, val dimen12: Dp, val dimen16: Dp,
    val dimen20: Dp, val dimen24: Dp, val dimen28: Dp, val dimen32: Dp,
    val dimen36: Dp, val dimen40: Dp, val dimen44: Dp, val dimen48: Dp,
    val dimen52: Dp, val dimen56: Dp, val dimen60: Dp, val dimen64: Dp,
) {
    /**
     * Steps map by name, not by value: x6 always returns dimen24, whatever dp a rescaled grid
     * stores there. In the preset that is 24 dp, and x16 returns dimen64.
     */
    val x1 get() = dimen4
    val x2 get() = dimen8
    val x3 get() = dimen12
    val x4 get() = dimen16
    val x5 get() = dimen20
    val x6 get() = dimen24
    val x7 get() = dimen28
    val x8 get() = dimen32
    val x9 get() = dimen36
    val x10 get() = dimen40
    val x11 get() = dimen44
    val x12 get() = dimen48
    val x13 get() = dimen52
    val x14 get() = dimen56
    val x15 get() = dimen60
    val x16 get() = dimen64
}

/**
 * [grid] is the spacing a host may rescale; [staticGrid] stays fixed. [inset] is the screen edge
 * padding and [videoPreviewSize] the media preview box in dp.
 */
@Immutable
data class Dimensions(
    val grid: GridDimensionSet = staticGridPreset,
    val staticGrid: GridDimensionSet = staticGridPreset,
    val inset: Dp = 16.dp,
    val videoPreviewSize: IntSize = IntSize(200, 150),
)
