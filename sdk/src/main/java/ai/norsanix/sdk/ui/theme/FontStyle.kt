/*
 * Holds a plain font description, defaulting to 14sp, normal weight, default family and
 * unspecified alignment, and converts it into a Compose TextStyle.
 */
package ai.norsanix.sdk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Stable
data class FontStyle(
    val size: TextUnit = 14.sp,
    val weight: FontWeight = FontWeight.Normal,
    val family: FontFamily = FontFamily.Default,
    val textAlign: TextAlign = TextAlign.Unspecified
) {
    /**
     * Builds a new TextStyle on each call, and fields not set here, such as color and line height,
     * keep TextStyle defaults.
     */
    @Composable
    fun asTextStyle() = TextStyle(
        fontSize = size,
        fontWeight = weight,
        fontFamily = family,
        textAlign = textAlign
    )
}
