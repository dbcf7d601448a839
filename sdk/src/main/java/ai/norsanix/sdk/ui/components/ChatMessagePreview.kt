/*
 * Draws a chat-list row. The chat's friend decides the avatar type: a set friend means a direct
 * chat. The latest message, if there is one, supplies the preview text and time.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A chat list row: the chat's avatar (a direct chat shows the other user's), its name, and its
 * latest message's text and time.
 */
@Composable
fun ChatMessagePreview(chat: Chat, onClick: () -> Unit) = Row(
    Modifier.fillMaxWidth().clickable(onClick = onClick)
        .padding(horizontal = NorsaNix.dimens.inset, vertical = NorsaNix.dimens.grid.x3),
    horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x3),
    verticalAlignment = Alignment.CenterVertically,
) {
    // A chat with a friend shows that user's image and status. Otherwise it shows the chat image
    // as a channel, and a null or blank image falls back to the channel's empty-state icon.
    Avatar(type = chat.friend?.let { AvatarType.User(it.avatar, it.status) } ?: AvatarType.Channel(listOf(chat.image)))
    // Takes all the remaining width, so the time stays at the row's end.
    Column(Modifier.weight(1f)) {
        Text(chat.displayName, NorsaNix.fonts.h3, color = NorsaNix.colorScheme.onBackground, maxLines = 1)
        // A latest message without text leaves only the name.
        chat.latest?.text?.let { Text(it, NorsaNix.fonts.body1, color = NorsaNix.colorScheme.caption, maxLines = 1) }
    }
    // A chat with no messages shows no time.
    chat.latest?.let { Text(it.createdAt.timeText(), NorsaNix.fonts.caption1, color = NorsaNix.colorScheme.caption) }
}
