package ai.norsanix.sdk.internal.navigation

import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf

/** One of the SDK's screens, with what it shows. */
internal sealed interface Route {
    data object ChatList : Route

    /** A chat by its id, by a user's id (the direct chat with them) or by a message's id. */
    data class Conversation(val gid: String? = null, val uid: String? = null, val mid: String? = null) : Route

    data class Replies(val message: Message) : Route

    data class Profile(val user: User) : Route

    data class Invite(val chat: Chat) : Route

    /** Creates a chat, or edits [chat]. */
    data class ChatForm(val chat: Chat? = null) : Route

    data object Favorites : Route

    data object EditProfile : Route
}

/**
 * The SDK's back stack: the chat list at the bottom, the screen shown on top.
 */
@Stable
class PlatformNavigator internal constructor() {
    /**
     * Starts with ChatList and back never removes the last entry, so the stack is never empty.
     */
    internal val stack = mutableStateListOf<Route>(Route.ChatList)

    internal fun open(route: Route) {
        // Duplicates are not checked; opening the same route twice takes two backs to leave.
        stack += route
    }

    /** Whether [back] has a screen to leave. */
    val canGoBack: Boolean get() = stack.size > 1

    /** Leaves the shown screen; the chat list stays. */
    fun back() {
        if (canGoBack) stack.removeAt(stack.lastIndex)
    }
}
