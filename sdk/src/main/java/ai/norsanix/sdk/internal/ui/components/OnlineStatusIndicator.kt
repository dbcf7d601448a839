/*
 * Draws a small circular online-status dot whose fill color is chosen per OnlineStatus from the
 * theme palette or color scheme. The dot is wrapped in a ring drawn in the theme background color.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.internal.ui.theme.LocalNorsaNixColorPalette
import ai.norsanix.sdk.state.OnlineStatus
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OnlineStatusIndicator(modifier: Modifier = Modifier, status: OnlineStatus) {
    val colorPalette = LocalNorsaNixColorPalette.current
    // Order sets the geometry: the 2 dp border is drawn over the outer 2 dp padding, and the 12 dp
    // fill sits inside it, about 16 dp overall. The caller's modifier is appended last with then,
    // not used as the start of the chain.
    Box(
        modifier =
            Modifier.border(
                    width = 2.dp,
                    color = NorsaNix.colorScheme.background,
                    shape = CircleShape,
                )
                .padding(2.dp)
                .size(12.dp)
                .background(
                    when (status) {
                        OnlineStatus.Online -> colorPalette.green._800
                        // DND and Unknown fill with the background color, the same color as the
                        // ring, so the dot blends into its surroundings.
                        OnlineStatus.DND -> NorsaNix.colorScheme.background
                        OnlineStatus.Away -> colorPalette.dark._100
                        OnlineStatus.Offline -> colorPalette.red._500
                        OnlineStatus.Unknown -> NorsaNix.colorScheme.background
                    },
                    CircleShape,
                )
                .then(modifier)
    )
}
