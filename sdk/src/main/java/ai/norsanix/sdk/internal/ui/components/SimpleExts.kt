/*
 * Compose shortcuts that read plain numbers as dp sizes, clip to rounded corners, draw filled
 * circles, center content in a Box and add square spacers.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.size(size: Float): Modifier = this.size(size.dp)

/**
 * The Double is narrowed to Float before becoming dp.
 */
fun Modifier.size(size: Double): Modifier = this.size(size.toFloat().dp)

fun Modifier.size(size: Int): Modifier = this.size(size.dp)

fun Modifier.radius(size: Dp): Modifier = clip(RoundedCornerShape(size))

/**
 * The clip comes before the background, so the color fills only the circle; 24.dp gives 12.dp
 * corners, a full circle.
 */
fun Modifier.circle(
    size: Dp,
    color: Color = Color.Transparent
): Modifier = size(size).radius(size / 2).background(color)

@Composable
fun Center(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) = Box(modifier, contentAlignment = Alignment.Center, content = content)

@Composable
fun Space(size: Float = 4f) = Spacer(Modifier.size(size))
