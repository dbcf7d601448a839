/*
 * Shows the store's chats as clickable message previews, filtered by the caller and newest first,
 * with header and empty-state slots passed to the list.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.ui.components.IACList
import ai.norsanix.sdk.state.Chat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
public fun ChatList(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    emptyState: @Composable () -> Unit = {},
    filter: (Chat) -> Boolean = { true },
    onChatClicked: (Chat) -> Unit
) {
    val chats = NorsaNixChatStore.current.chats
        .filter(filter)
        .sortedByDescending { it.latest?.createdAt }
        .distinctBy { it.id }
    IACList(
        modifier = modifier,
        items = chats,
        header = header,
        emptyState = emptyState,
        itemContent = { chat ->
            val click = remember(onChatClicked, chat) {{ onChatClicked(chat) } }
            ChatMessagePreview(chat = chat, onClick = click)
        },
    )
}
