/*
 * Draws a clickable Material list row with a 25 dp icon and a body2 text, both tinted with the
 * NorsaNix onBackground color. The ImageResource overload turns the resource into a Painter and
 * hands off to the Painter overload, which does all the drawing.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.compose.painterResource

@Composable
fun ActionItem(text: String, icon: ImageResource, action: () -> Unit) {
    ActionItem(text, painterResource(icon), action)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ActionItem(text: String, icon: Painter, action: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Kept per action instance, so clickable gets the same lambda across recompositions until
        // a different action is passed.
        val onClick = remember(action) {
            { action() }
        }
        ListItem(
            modifier = Modifier.clickable(onClick = onClick),
            icon = {
                Icon(
                    painter = icon,
                    contentDescription = text,
                    modifier = Modifier.size(25.dp),
                    tint = NorsaNix.colorScheme.onBackground,
                )
            },
            text = {
                Text(
                    text = text,
                    style = NorsaNix.fonts.body2,
                    color = NorsaNix.colorScheme.onBackground,
                )
            },
        )
    }
}
