/*
 * Shows a screen for choosing contacts to invite into an existing chat. A paged contact list
 * toggles each tapped contact in a local selection, and a footer holds a back button and an invite
 * button. The invite button only acts when at least one contact is selected and the chat is not
 * already inviting. It then sends the invite and navigates back. If the chat's id is recorded in
 * CreateChatState.newChats, it also removes that id and opens the chat.
 */
package ai.norsanix.sdk.internal.navigation.ui

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.actions.invite
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.ui.components.ContactRow
import ai.norsanix.sdk.internal.ui.components.PagerList
import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.internal.ui.components.circle
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.components.Header
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.compose.painterResource

@Composable
fun InviteView(
    chat: Chat,
    back: () -> Unit,
    openChat: (Chat) -> Unit,
) {

    // A snapshot state list kept across recompositions, so each add or remove redraws the row
    // radio buttons and the invite button's color; it is not saved once this composable leaves the
    // composition.
    val selectedContacts = remember { mutableStateListOf<User>() }
    // The store's contacts are handed to PagerList as its pager, which loads and draws them page
    // by page.
    val contacts = NorsaNixChatStore.current.contacts

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Header(
            title = "Invite to ${chat.name}",
            back = back
        )
        // The contacts come from the store's pager; the list loads its pages.
        PagerList<User>(
            pager = contacts,
            modifier = Modifier.weight(1.0f),
            content = { _, contact: User ->
                val selected = selectedContacts.contains(contact)
                ContactRow(
                    user = contact,
                    modifier = Modifier.padding(end = 16.dp).fillMaxWidth()
                        .clickable(onClick = {
                            // Toggle the contact in the selection
                            if (selected) {
                                // The selected flag was read at composition time, so the toggle
                                // relies on the state list change recomposing the row before the
                                // next tap.
                                selectedContacts.remove(contact)
                            } else {
                                selectedContacts.add(contact)
                            }
                        }),
                    right = {
                        RadioButton(selected = selected, onClick = null)
                    }
                )
            }
        )
        // The footer sits below the list, which takes the remaining height through its weight, so
        // it stays at the bottom.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A 50 dp circle in the caption color that calls the same back callback as the header.
            Box(
                modifier = Modifier.circle(50.dp, NorsaNix.colorScheme.caption)
                    .clickable(onClick = { back() }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.images.caret_left),
                    contentDescription = "back",
                    modifier = Modifier.size(22.dp),
                    tint = NorsaNix.colorScheme.background
                )
            }
            // The background is primary when at least one contact is selected and caption
            // otherwise, so the colour signals whether a tap will do anything.
            Row(
                modifier = Modifier
                    .height(50.dp)
                    .weight(1.0f)
                    .background(
                        color = if (selectedContacts.isNotEmpty()) NorsaNix.colorScheme.primary else NorsaNix.colorScheme.caption,
                        shape = RoundedCornerShape(25.dp)
                    )
                    .clickable(onClick = {
                        if (selectedContacts.isNotEmpty() && !chat.inviting) {
                            // A non-empty selection and a chat that is not inviting are both
                            // required, so repeated taps during an ongoing invite are ignored.
                            chat.invite(selectedContacts)
                            back()
                            // back runs first and the chat is opened afterwards; removing the id
                            // means a later invite on the same chat only navigates back.
                            if (CreateChatState.newChats.contains(chat.id)) {
                                CreateChatState.newChats.remove(chat.id)
                                openChat(chat)
                            }
                        }
                    }),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Invite Friends",
                    style = NorsaNix.fonts.body2,
                    color = NorsaNix.colorScheme.background
                )
            }
        }
    }
}

@IPreviews
@Composable
private fun InvitePreview() {
    // The preview renders the theme with no content, so it shows nothing of the invite screen.
    NorsaNixThemeEngine {
    }
}
