/*
 * Two composables make the conversation screen. ConversationScreen lays out the header, message
 * list and input inside a modal bottom sheet layout whose sheet is MediaActionSheet. They share a
 * MediaActionSheetState, which holds the chat and the sheet state; the input shows the sheet and
 * the sheet hides itself. Membership drives the layout. chat.membership.role chooses the overflow
 * entries, isMember chooses between input and the join row, and becoming a member triggers a load
 * of the messages. Message menus open from the pressed message held in local state.
 */
package ai.norsanix.sdk.internal.navigation.ui.chats

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.actions.delete
import ai.norsanix.sdk.internal.actions.dismissInvites
import ai.norsanix.sdk.internal.actions.join
import ai.norsanix.sdk.internal.actions.leave
import ai.norsanix.sdk.internal.actions.send
import ai.norsanix.sdk.internal.navigation.BackHandler
import ai.norsanix.sdk.internal.state.Role
import ai.norsanix.sdk.internal.ui.components.ActionItem
import ai.norsanix.sdk.internal.ui.components.ContextMenuScopeImpl
import ai.norsanix.sdk.internal.ui.components.GiphyModalSheet
import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.ChatInput
import ai.norsanix.sdk.ui.components.Header
import ai.norsanix.sdk.ui.components.Media
import ai.norsanix.sdk.ui.components.MediaActionSheetHide
import ai.norsanix.sdk.ui.components.MediaActionSheetState
import ai.norsanix.sdk.ui.components.MediaFileUpload
import ai.norsanix.sdk.ui.components.MediaSelection
import ai.norsanix.sdk.ui.components.MenuItemAction
import ai.norsanix.sdk.ui.components.MessageList
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.mohamedrejeb.calf.picker.FilePickerFileType
import com.mohamedrejeb.calf.picker.FilePickerSelectionMode
import com.mohamedrejeb.calf.picker.rememberFilePickerLauncher
import kotlinx.coroutines.launch

/**
 * A chat: the header with its name and the members' menu (invite and leave; edit for admins, delete
 * for the owner), the messages (a long press opens the message's menu), and the input, or join and
 * dismiss for a chat the user is not in. The input's media button opens the media sheet.
 */
@Composable
internal fun ConversationScreen(
    chat: Chat,
    openProfile: (User) -> Unit,
    openInvite: (Chat) -> Unit,
    openReply: (Message) -> Unit,
    openEdit: () -> Unit,
    back: () -> Unit,
) {
    // show and hide on the sheet are suspending, so they run in this scope.
    val scope = rememberCoroutineScope()
    // The sheet is either hidden or fully expanded, never half open.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Keyed on the chat, so opening another chat builds a fresh state around the same sheetState.
    val media = remember(chat) { MediaActionSheetState(chat, sheetState) }
    // The message whose menu is open. null keeps the menu closed.
    var pressed by remember { mutableStateOf<Message?>(null) }
    // The messages are refused until the user is a member, so a join that went through asks again.
    val joined = chat.isMember() && !chat.joining
    // Runs each time joined changes, including the first composition, and acts only when it is
    // true.
    LaunchedEffect(joined) { if (joined) chat.loadMoreIfEmpty() }
    // Back closes the open sheet before it leaves the chat.
    BackHandler(enabled = media.isVisible) { scope.launch(block = MediaActionSheetHide(media)) }
    ModalBottomSheetLayout(
        sheetContent = { MediaActionSheet(media) },
        sheetState = sheetState,
        sheetBackgroundColor = NorsaNix.colorScheme.background,
    ) {
        Column(Modifier.fillMaxSize()) {
            val role = chat.membership?.role
            // No role means no membership, so there is no overflow menu at all.
            Header(chat.displayName, back = back, overflowMenu = if (role == null) null else ({
                label(onClick = MenuItemAction { openInvite(chat) }) { Text("Invite") }
                // Any role other than Member gets Edit; only Owner gets Delete below.
                if (role != Role.Member) label(onClick = MenuItemAction(openEdit)) { Text("Edit") }
                // back runs as soon as leave() returns.
                label(onClick = MenuItemAction { chat.leave(); back() }) { Text("Leave") }
                if (role == Role.Owner) label(onClick = MenuItemAction { chat.delete(); back() }) { Text("Delete") }
            }))
            Box(Modifier.weight(1f)) {
                MessageList(Modifier.fillMaxSize(), chat = chat, onPressUser = openProfile, onLongPress = { pressed = it })
                // Open exactly while a message is pressed. Dismissing or choosing an item sets
                // pressed back to null.
                DropdownMenu(expanded = pressed != null, onDismissRequest = { pressed = null }) {
                    // Copied into a local so the Reply action keeps this message even after
                    // pressed is cleared.
                    val message = pressed
                    // A new scope is built on each composition. label registers entries into its
                    // items list, which the next lines render with the dropdown's padding.
                    val menu = ContextMenuScopeImpl(onDismissRequest = { pressed = null })
                    menu.label(onClick = MenuItemAction { message?.let(openReply) }) { Text("Reply") }
                    menu.items.forEach { it(MenuDefaults.DropdownMenuItemContentPadding) }
                }
            }
            // Uses isMember alone, so the input replaces the Join row as soon as membership
            // appears, while joined above also waits for joining to end.
            if (chat.isMember()) {
                ChatInput(Modifier.padding(NorsaNix.dimens.grid.x2), chat = chat, onMedia = { scope.launch { media.show() } })
            } else Row(
                Modifier.fillMaxWidth().padding(NorsaNix.dimens.inset),
                horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x2),
            ) {
                // Join is offered even without invites; Dismiss only appears when invites exist.
                Button(onClick = { chat.join() }, Modifier.weight(1f)) { Text("Join") }
                // Dismissing the invites drops the chat from the list, so the screen closes.
                if (chat.invites.isNotEmpty()) OutlinedButton(onClick = { chat.dismissInvites(); back() }, Modifier.weight(1f)) {
                    Text("Dismiss")
                }
            }
        }
    }
}

/**
 * The media sheet's entries: a picked photo is uploaded and sent; a GIF is picked in the Giphy sheet
 * and sent as an image attachment at its URL.
 */
@Composable
private fun MediaActionSheet(state: MediaActionSheetState) {
    // Runs the sheet's suspending hide and the upload outside composition.
    val scope = rememberCoroutineScope()
    // Which entry is open: Media.gif swaps the entry list for the Giphy sheet.
    val selected = remember { mutableStateOf<Media?>(null) }
    val select = remember { MediaSelection(selected) }
    // A picked image is handed, with the sheet state, to MediaFileUpload in this scope. Cancelling
    // picks nothing.
    val picker = rememberFilePickerLauncher(FilePickerFileType.Image, FilePickerSelectionMode.Single) { files ->
        files.firstOrNull()?.let { scope.launch(block = MediaFileUpload(state, it)) }
    }
    // Resets the selection once the sheet hides, so reopening it shows the entries again rather
    // than the Giphy sheet.
    LaunchedEffect(state.isVisible) { if (!state.isVisible) selected.value = null }
    Column {
        if (selected.value == Media.gif) GiphyModalSheet(
            onCancel = { scope.launch(block = MediaActionSheetHide(state)) },
            onSelection = { url ->
                state.chat.send(null, gif = url)
                scope.launch(block = MediaActionSheetHide(state))
            },
        ) else Media.supportedMediaTypes.forEach { media ->
            when (media) {
                // Only pickPhoto and gif get entries; any other supported type draws nothing.
                Media.pickPhoto -> ActionItem("Photo", Res.images.camera) {
                    // The sheet is hidden first, then the picker opens, in that order within one
                    // coroutine.
                    scope.launch { state.hide(); picker.launch() }
                }
                // Setting the selection recomposes this column into the Giphy sheet.
                Media.gif -> ActionItem("GIF", Res.images.file) { select(media) }
                // Nothing here takes a photo or shares a location.
                else -> {}
            }
        }
    }
}
