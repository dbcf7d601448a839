/*
 * Resolves which chat to open from one of three optional identifiers and shows it, a not-found
 * screen, or a header with a spinner while loading. The first composition looks the chat up in
 * local state, trying gid, then uid, then mid. Each LaunchedEffect reruns when its own key changes
 * and calls API only while chat is still null. Any Exception or Error is logged and sets notFound.
 * Writing chat or notFound recomposes the screen.
 */
package ai.norsanix.sdk.internal.navigation.ui.chats

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.Monitoring
import ai.norsanix.sdk.internal.navigation.ui.NotFound
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.components.Header
import ai.norsanix.sdk.ui.components.Spinner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun ConversationRouter(
    gid: String? = null,
    uid: String? = null,
    mid: String? = null,
    openProfile: (User) -> Unit,
    openInvite: (Chat) -> Unit,
    openEditChat: (Chat) -> Unit,
    openReply: (Message) -> Unit,
    back: () -> Unit
) {
    // remember has no keys, so this lookup runs only on the first composition. If an identifier
    // changes later, only its effect reruns, and that effect does nothing while chat is non-null.
    var chat by remember {
        mutableStateOf(
            gid?.let { Chat.get(it) } ?: uid?.let {
                Chat.getByUser(it)
            } ?: mid?.let {
                Message.get(it)?.chat
            }
        )
    }
    var notFound by remember {
        mutableStateOf(false)
    }
    LaunchedEffect(gid) {
        if (gid != null && chat == null) {
            Monitoring.log("gid trigger")
            try {
                chat = API.getChat(gid)
            } catch (error: Exception) {
                Monitoring.error(error)
                notFound = true
            } catch (error: Error) {
                Monitoring.error(error)
                notFound = true
            }
        }
    }
    LaunchedEffect(uid) {
        if (uid != null && chat == null) {
            Monitoring.log("uid trigger")
            try {
                chat = API.dm(uid)
            } catch (error: Exception) {
                Monitoring.error(error)
                notFound = true
            } catch (error: Error) {
                Monitoring.error(error)
                notFound = true
            }
        }
    }
    LaunchedEffect(mid) {
        if (mid != null && chat == null) {
            Monitoring.log("mid trigger")
            try {
                // The message is read from local state first, then fetched. If both give null,
                // chat stays null and notFound stays false, so the spinner stays on screen.
                val message = Message.get(mid) ?: API.getMessage(mid)
                if (message != null) {
                    chat = Chat.get(message.chatID) ?: API.getChat(message.chatID)
                }
            } catch (error: Exception) {
                Monitoring.error(error)
                notFound = true
            } catch (error: Error) {
                Monitoring.error(error)
                notFound = true
            }
        }
    }
    // A resolved chat takes precedence over notFound. With neither set, the loading view shows.
    chat?.let { c ->
        ConversationScreen(
            chat = c,
            openProfile = openProfile,
            openInvite = openInvite,
            openReply = openReply,
            openEdit = {
                openEditChat(c)
            },
            back = back
        )
    } ?: if (notFound) {
        NotFound(back = back)
    } else {
        Column {
            Header(
                "Chat"
            )
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Spinner()
            }
        }
    }
}
