/*
 * Renders one contact as a fixed-height row: an avatar, then a column holding the username with a
 * tinted address-book icon above the user's status, then a spacer that pushes a caller-supplied
 * trailing slot to the far end. The preview shows a sample online user inside NorsaNixThemeEngine.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.internal.utils.annotated
import ai.norsanix.sdk.internal.utils.ift
import ai.norsanix.sdk.state.OnlineStatus
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.components.Avatar
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.compose.painterResource

@Composable
internal fun ContactRow(
    user: User,
    modifier: Modifier = Modifier,
    right: @Composable () -> Unit = {}
) {
    // End padding is zero, so whatever `right` draws can reach the row's trailing edge, while the
    // other sides keep their inset.
    Row(modifier.padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
        .height(84.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Avatar(
            url = user.avatar
        )
        Space(8f)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically ) {
                // maxLines = 1 keeps a long username on a single line beside the icon instead of
                // wrapping inside the fixed 84dp height.
                Text(
                    annotated(user.username),
                    style = NorsaNix.fonts.h3,
                    color = NorsaNix.colorScheme.onBackground,
                    maxLines = 1
                )
                Image(
                    painterResource(Res.images.address_book),
                    contentDescription = "contact",
                    modifier = Modifier.size(18),
                    colorFilter = ColorFilter.tint(
                        Color(0xFF488AC7)
                    )
                )
            }
            // The label is the status constant's name capitalized with the current locale, so
            // Online shows as "Online". Only Online gets the primary color; every other status
            // uses caption.
            Text(
                annotated(user.status.name.capitalize(Locale.current)),
                style = NorsaNix.fonts.body1,
                color = ift(
                    user.status === OnlineStatus.Online,
                    NorsaNix.colorScheme.primary,
                    NorsaNix.colorScheme.caption
                )
            )
        }
        // GrowSpacer takes up the leftover width, so `right()` lands at the end. With the default
        // empty lambda, the row simply ends in blank space.
        GrowSpacer()
        right()
    }
}

@IPreviews
@Composable
private fun ContactRowPreview() {
    NorsaNixThemeEngine {
        // Only id, username and status are passed, so avatar falls back to User's default value.
        ContactRow(User(
            id="1",
            username = "Bob",
            status = OnlineStatus.Online
        ))
    }
}
