/*
 * Renders a chat's messages in a reversed paged list and groups messages from the same user that
 * are close in time, with tighter padding and flattened bubble corners. MessageList finds each
 * message's neighbours, derives its padding, and calls shapeForMessage to get the bubble shape.
 * Pressing an attachment stores it in shared state, and an image attachment then opens a popup
 * until it is dismissed or back is pressed.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.navigation.BackHandler
import ai.norsanix.sdk.internal.ui.components.PagerListIndexed
import ai.norsanix.sdk.internal.utils.minutesBetween
import ai.norsanix.sdk.state.AttachmentType
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.MessageAttachment
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

@Composable
fun MessageList(
    modifier: Modifier = Modifier,
    chat: Chat,
    header: (@Composable () -> Unit)? = {},
    emptyState: (@Composable () -> Unit)? = {},
    onPressUser: (User) -> Unit,
    onLongPress: (Message) -> Unit,
) {
    // Holds the attachment being previewed; null means no preview, and it is set from the message
    // callbacks and cleared by the popup and back handler.
    val attachmentToView = remember {
        mutableStateOf<MessageAttachment?>(null)
    }

    // The key is the id of the first pending message, or else of the first loaded message, so it
    // changes whenever a new item arrives at that end.
    PagerListIndexed(
        pager = chat,
        modifier = modifier,
        reversed = true,
        header = header,
        emptyState = emptyState,
        sending = chat.sending,
        footer = { Spinner() },
        contentPadding = PaddingValues(NorsaNix.dimens.inset),
        key = chat.sending.firstOrNull()?.id ?: chat.items.firstOrNull()?.id,
        autoScroll = false
    ) { index, item ->
        if (item is Message) {
            // Neighbouring messages by the same user sent within a minute are grouped together
            val prev = chat.items.getOrNull(index + 1)?.takeIf { it.user == item.user }
            // Neighbours are kept only when they come from the same user; the item at index + 1 is
            // treated as previous and index - 1 as next.
            val next = chat.items.getOrNull(index - 1)?.takeIf { it.user == item.user }
            // Only a gap that minutesBetween reports within 0 until 1 counts, so negative gaps
            // never group.
            val isClosePrev =
                prev != null && minutesBetween(prev.createdAt, item.createdAt) in 0..<1
            val isCloseNext =
                next != null && minutesBetween(next.createdAt, item.createdAt) in 0..<1
            val fromCurrent = item.user.isCurrent()
            // A grouped side gets half of grid.x1 and an ungrouped side gets grid.x2; a message
            // with close neighbours on both sides gets x1 / 2 above and below.
            val padding = if (isCloseNext && isClosePrev) {
                PaddingValues(
                    vertical = NorsaNix.dimens.grid.x1 / 2
                )
            } else if (isCloseNext) {
                PaddingValues(
                    top = NorsaNix.dimens.grid.x2, bottom = NorsaNix.dimens.grid.x1 / 2
                )
            } else if (isClosePrev) {
                PaddingValues(
                    top = NorsaNix.dimens.grid.x1 / 2, bottom = NorsaNix.dimens.grid.x2
                )
            } else {
                PaddingValues(
                    vertical = NorsaNix.dimens.grid.x2
                )
            }
            // Time and icon are hidden while a close next message follows, so only the last
            // message of a run shows them.
            ChatMessage(
                modifier = Modifier.padding(padding),
                message = item,
                shape = shapeForMessage(fromCurrent, isClosePrev, isCloseNext),
                showTime = !isCloseNext,
                showIcon = !isCloseNext,
                onPressUser = onPressUser,
                onLongPress = { onLongPress(item) },
                onPressAttachment = remember { { attachmentToView.value = it } }
            )
        }
    }

    AnimatedVisibility(
        visible = attachmentToView.value != null,
    ) {
        attachmentToView.value?.let { attachment ->
            if (attachment.type == AttachmentType.Image) {
                Popup(
                    alignment = Alignment.Center,
                    onDismissRequest = remember { { attachmentToView.value = null } },
                ) {
                    attachmentPopupContent(attachment, attachmentToView)
                }

                // While the image popup is open, back closes it by clearing the state.
                BackHandler(
                    enabled = true,
                    onBack = remember { { attachmentToView.value = null } }
                )
            }
        }
    }
}

/**
 * Flattens corners to 2.dp on the trailing side for the current user's bubbles and the leading
 * side for others, top for a close previous message and bottom for a close next one.
 */
@Composable
private fun shapeForMessage(
    fromCurrent: Boolean, isClosePrev: Boolean, isCloseNext: Boolean
): CornerBasedShape {
    val baseShape = NorsaNix.shapes.medium

    return if (fromCurrent) {
        if (isCloseNext && isClosePrev) {
            baseShape.copy(
                bottomEnd = CornerSize(2.dp), topEnd = CornerSize(2.dp)
            )
        } else if (isCloseNext) {
            baseShape.copy(
                bottomEnd = CornerSize(2.dp)
            )
        } else if (isClosePrev) {
            baseShape.copy(
                topEnd = CornerSize(2.dp)
            )
        } else {
            // Ungrouped messages keep the theme's medium shape unchanged.
            baseShape
        }
    } else {
        if (isCloseNext && isClosePrev) {
            baseShape.copy(
                bottomStart = CornerSize(
                    2.dp
                ), topStart = CornerSize(2.dp)
            )
        } else if (isCloseNext) {
            baseShape.copy(
                bottomStart = CornerSize(2.dp)
            )
        } else if (isClosePrev) {
            baseShape.copy(
                topStart = CornerSize(2.dp)
            )
        } else {
            baseShape
        }
    }
}
