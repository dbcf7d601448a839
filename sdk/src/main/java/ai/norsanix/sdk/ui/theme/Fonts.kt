package ai.norsanix.sdk.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The text styles the SDK uses, from the largest heading down to captions.
 */
@Immutable
data class Fonts(
    val h2: FontStyle = FontStyle(size = 20.sp, weight = FontWeight.SemiBold),
    val h3: FontStyle = FontStyle(size = 17.sp, weight = FontWeight.SemiBold),
    val body1: FontStyle = FontStyle(size = 14.sp),
    val body2: FontStyle = FontStyle(size = 16.sp, weight = FontWeight.Medium),
    val caption1: FontStyle = FontStyle(size = 13.sp),
)
