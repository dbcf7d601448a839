package ai.norsanix.sdk.state

import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Avatar shows a status dot for every value except Unknown.
 */
enum class OnlineStatus {
    Online,
    DND,
    Away,
    Offline,
    Unknown,
}

/**
 * A user. The store keeps one instance per id, so users compare by identity.
 */
@Stable
class User(
    val id: String,
    username: String = id,
    status: OnlineStatus = OnlineStatus.Unknown,
    avatar: String? = null,
    displayName: String? = null,
) {
    var username by mutableStateOf(username)
    /**
     * A blank displayName counts as none, and displayNameFb then shows the username.
     */
    var displayName by mutableStateOf(displayName)
    var avatar by mutableStateOf(avatar)
    var status by mutableStateOf(status)
    /** Whether the signed-in user blocks / has muted this user, and whether a toggle is in flight. */
    var blocked by mutableStateOf(false)
    var muted by mutableStateOf(false)
    var blocking by mutableStateOf(false)
    var togglingMute by mutableStateOf(false)

    /** The display name, or the username when there is none. */
    val displayNameFb: String get() = displayName?.takeIf { it.isNotBlank() } ?: username

    /** The group chats of the signed-in user that this user is a member of too. */
    val channelsInCommon: List<Chat>
        get() = NorsaNixChatStore.current.chats.filter { c -> c.friend == null && c.members.any { it.user_id == id } }

    /**
     * False when no one is signed in.
     */
    fun isCurrent() = current?.id == id

    companion object {
        /** The signed-in user. */
        var current: User? by mutableStateOf(null)
            /**
             * Only SDK code can set it; being observable, it recomposes readers on sign-in and
             * sign-out.
             */
            internal set
    }
}

/** The users' display names, comma separated. */
fun usernames(users: List<User>): String = users.joinToString(", ") { it.displayNameFb }
