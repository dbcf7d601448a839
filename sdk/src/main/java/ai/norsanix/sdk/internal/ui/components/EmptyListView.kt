/*
 * Renders a full-screen empty-state view: an image, an optional caption and, when a CTA is given,
 * a bordered tappable button whose tap calls cta.to(). Weighted spacers divide the leftover height
 * of the padded column. The image comes from the config, falling back to a default. Colours and
 * fonts come from NorsaNix so the view follows the active theme.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.theme.EmptyScreenConfig
import ai.norsanix.sdk.ui.theme.getDefaultImage
import ai.norsanix.sdk.ui.theme.painterImageAsset
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Abstracted empty list composable, to display the list screen caption
 */
@Composable
fun EmptyListView(
    config: EmptyScreenConfig,
    cta: CTA? = null
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Without a CTA, this spacer and the one after the caption share leftover height
            // equally, centring image and caption. With a CTA, a third spacer is added below the
            // caption, so 300dp of slack splits 100dp above and 200dp below.
            Spacer(modifier = Modifier.weight(1f))
            // If config.image() gives null, or its painter conversion does,
            // getDefaultImage(config) is used. That result may also be null, in which case no
            // image is drawn.
            val image = config.image()?.let { painterImageAsset(it) } ?: getDefaultImage(config)
            image?.let {
                Image(
                    painter = it,
                    contentDescription = "empty list",
                )
            }
            Space(8f)
            config.caption?.let {
                // Same h2 style as the button label, but at normal weight.
                Text(
                    text = it,
                    style = NorsaNix.fonts.h2.copy(weight = FontWeight.Normal),
                    color = NorsaNix.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // Call to action button
            if (cta != null) {
                Spacer(modifier = Modifier.weight(1f))
                // clickable comes before padding, so the 32dp side padding is also tappable.
                Column(
                    modifier = Modifier
                        .clickable {
                            cta.to()
                        }
                        .padding(horizontal = 32.dp, vertical = 0.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The 30dp corner radius is half the 60dp height, which gives the border fully
                    // rounded ends.
                    Row(
                        modifier = Modifier
                            .height(60.dp)
                            .border(2.dp, NorsaNix.colorScheme.onBackground, RoundedCornerShape(30.dp)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // This spacer and the one after the text split the row's spare width
                        // equally, centring the icon and label together.
                        Spacer(modifier = Modifier.weight(1f))
                        cta.icon?.let {
                            Image(
                                painter = it,
                                contentDescription = "call to action",
                                modifier = Modifier.size(32.dp),
                                colorFilter = ColorFilter.tint(NorsaNix.colorScheme.onBackground)
                            )
                        }
                        // There is no gap between the icon and the label.
                        Text(
                            text = cta.text.uppercase(),
                            style = NorsaNix.fonts.h2,
                            color = NorsaNix.colorScheme.onBackground,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
