/*
 * Renders a tappable channel row with a channel avatar beside a title and an optional subtitle.
 * The Chat overload derives the image, title and member-name subtitle from the chat, then hands
 * them to the lower-level overload, which lays them out. The preview renders the lower-level
 * overload inside the theme.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.theme.FontStyle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
public fun ChannelRow(
    modifier: Modifier = Modifier,
    chat: Chat,
    showMemberPreview: Boolean = false,
    titleFontStyle: FontStyle? = NorsaNix.fonts.body1,
    titleColor: Color = NorsaNix.colorScheme.onBackground,
    subtitleFontStyle: FontStyle? = NorsaNix.fonts.body1,
    subtitleColor: Color = NorsaNix.colorScheme.caption,
    onClick: () -> Unit = {},
) = ChannelRow(
    modifier,
    listOf(chat.image),
    chat.displayName,
    titleFontStyle,
    titleColor,
    // First names of up to four members, shown only when requested
    chat.members.take(4)
        .joinToString(separator = ", ") {
            // Keeps only the text before the first space, so "Jordan Mills" becomes "Jordan" and a
            // name with no space is kept whole. When showMemberPreview is false, takeIf turns the
            // joined string into null, which drops the subtitle line.
            it.user.displayNameFb.split(" ").first()
        }.takeIf { showMemberPreview },
    subtitleFontStyle,
    subtitleColor,
    onClick
)

@Composable
public fun ChannelRow(
    modifier: Modifier,
    imageUrls: List<String>,
    title: String,
    titleFontStyle: FontStyle? = NorsaNix.fonts.body1,
    titleColor: Color = NorsaNix.colorScheme.onBackground,
    subtitle: String? = null,
    subtitleFontStyle: FontStyle? = NorsaNix.fonts.body1,
    subtitleColor: Color = NorsaNix.colorScheme.caption,
    onClick: () -> Unit,
) {
    // clickable is chained after the caller's modifier, so any padding the caller supplies lies
    // outside the tappable area.
    Row(
        modifier = modifier.clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The Chat overload always passes a one-element list here, while the preview passes an
        // empty list.
        Avatar(
            type = AvatarType.Channel(urls = imageUrls)
        )
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(text = title, style = titleFontStyle, color = titleColor)
            // Only a null subtitle omits this line; an empty string still renders an empty Text.
            if (subtitle != null) Text(
                text = subtitle,
                style = subtitleFontStyle,
                color = subtitleColor
            )
        }
    }
}

@IPreviews
@Composable
private fun ChannelRow_Preview() = NorsaNixThemeEngine {
    ChannelRow(
        modifier = Modifier,
        imageUrls = emptyList(),
        title = "Jordan Mills",
        subtitle = "I've recently added a whole new framework into our app.",
        onClick = {},
    )
}
