/*
 * Draws one message: an optional avatar column, the bubble with text and attachments, and a
 * caption row below it. Whether the sender is the signed-in user sets the side, the bubble colour,
 * and whether the avatar and name appear. timeText gives the caption's time in the device's local
 * zone.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.ui.components.AudioPlayer
import ai.norsanix.sdk.internal.ui.components.ImageRenderer
import ai.norsanix.sdk.internal.ui.components.MarkdownView
import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.state.AttachmentType
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.MessageAttachment
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * A message bubble in [shape]: the text as markdown, image attachments (a press goes to
 * [onPressAttachment]) and audio players. Others' messages sit at the start with the sender's
 * avatar and name when [showIcon] (a grouped message keeps the avatar's room empty); the current
 * user's sit at the end. Under the bubble: the time when [showTime], and the reply count, which
 * calls [openReplies].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatMessage(
    modifier: Modifier = Modifier,
    message: Message,
    shape: Shape = NorsaNix.shapes.medium,
    showTime: Boolean = true,
    showIcon: Boolean = true,
    onPressUser: (User) -> Unit = {},
    onLongPress: () -> Unit = {},
    onPressAttachment: (MessageAttachment) -> Unit = {},
    openReplies: (() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // Decides the side, the bubble colour and whether the sender's avatar and name show.
    val mine = message.user.isCurrent()
    // The same alignment places the row's children and the bubble and caption within their column.
    val side = if (mine) Alignment.End else Alignment.Start
    // One handler shared by the avatar and the name, so both open the sender.
    val pressUser = ChatMessagePressUserAction { onPressUser(message.user) }
    // spacedBy with an alignment packs the avatar and bubble toward that side.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x2, side),
        verticalAlignment = Alignment.Bottom,
    ) {
        if (!mine) {
            // A grouped message gets a spacer as wide as a small avatar, so its bubble lines up
            // with the bubble above it that shows the avatar.
            if (showIcon) Avatar(
                Modifier.clip(CircleShape).clickable(onClick = pressUser),
                AvatarSize.Small,
                url = message.user.avatar,
            ) else Spacer(Modifier.width(AvatarSize.Small.dp))
        }
        // weight with fill false limits the bubble to the width that is left but lets it shrink to
        // its content.
        Column(Modifier.weight(1f, fill = false), horizontalAlignment = side) {
            // Clipping comes first, so the background and the press ripple follow the shape.
            // Padding comes last, so the whole bubble responds to presses.
            Column(
                Modifier.clip(shape)
                    .background(if (mine) NorsaNix.colorScheme.primary else NorsaNix.colorScheme.message)
                    .combinedClickable(onClick = onClick, onLongClick = onLongPress)
                    .padding(NorsaNix.dimens.grid.x3),
                verticalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x2),
            ) {
                // Null or empty text draws nothing, so an attachment-only bubble has no blank
                // line.
                message.text?.takeIf { it.isNotEmpty() }?.let { MarkdownView(content = it, isCurrentUser = mine) }
                // Cases are tried in order. An attachment without a URL is skipped. The image type
                // wins over any MIME type. An attachment matching no case draws nothing.
                for (a in message.attachments) when {
                    a.url == null -> {}
                    a.type == AttachmentType.Image -> ImageRenderer(
                        Modifier.size(NorsaNix.dimens.videoPreviewSize.width.dp, NorsaNix.dimens.videoPreviewSize.height.dp),
                        contentDescription = "image",
                        contentScale = ContentScale.Crop,
                        url = a.url,
                        onClick = ChatMessageAttachmentClick(onPressAttachment, a),
                        onLongClick = onLongPress,
                    )
                    // A null MIME type compares false and is skipped.
                    a.mime?.startsWith("audio/") == true -> AudioPlayer(a.url)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x2)) {
                // The name shows only for others' messages with the avatar, matching the avatar
                // column.
                if (showIcon && !mine) Text(
                    message.user.displayNameFb,
                    NorsaNix.fonts.caption1,
                    Modifier.clickable(onClick = pressUser),
                    color = NorsaNix.colorScheme.caption,
                )
                // Zero-padded local time, for example 9:05 shows as "09:05".
                if (showTime) Text(message.createdAt.timeText(), NorsaNix.fonts.caption1, color = NorsaNix.colorScheme.caption)
                // A count of 1 reads "1 reply" and 3 reads "3 replies". The text only responds to
                // presses when openReplies is given.
                if (message.replyCount > 0) Text(
                    if (message.replyCount == 1) "1 reply" else "${message.replyCount} replies",
                    NorsaNix.fonts.caption1,
                    Modifier.clickable(enabled = openReplies != null) { openReplies?.invoke() },
                    color = NorsaNix.colorScheme.primary,
                )
            }
        }
    }
}

/** The local time of day, as "HH:mm". */
internal fun Instant.timeText(): String =
    toLocalDateTime(TimeZone.currentSystemDefault()).let { "%02d:%02d".format(it.hour, it.minute) }
