package ai.norsanix.sdk.state

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A chat, and the pager of its messages (newest first). The store keeps one instance per id.
 * [kind] is "group" or "direct"; an empty [image] means none.
 */
@Stable
class Chat(
    val id: String,
    val kind: String = "group",
    name: String? = null,
    description: String? = null,
    image: String = "",
    _private: Boolean = false,
) : Pager<Message>() {
    /**
     * The constructor values seed observable state, so later edits recompose readers.
     */
    var name by mutableStateOf(name)
    var description by mutableStateOf(description)
    var image by mutableStateOf(image)
    var _private by mutableStateOf(_private)
    /** The newest message. */
    var latest by mutableStateOf<Message?>(null)
    /**
     * membership, friend and displayName are all computed from this list, so they follow its
     * changes.
     */
    val members = mutableStateListOf<Participant>()
    /** The users who invited the signed-in user to this chat. */
    val invites = mutableStateListOf<User>()
    val sending = mutableStateListOf<PendingMessage>()
    var joining by mutableStateOf(false)
    var updating by mutableStateOf(false)
    var inviting by mutableStateOf(false)

    /** The signed-in user's membership. */
    val membership: Participant? get() = members.find { it.user_id == User.current?.id }

    /**
     * False when no one is signed in, since no user_id equals a null id.
     */
    fun isMember() = membership != null

    /** The other user of a direct chat. */
    val friend: User?
        get() = if (kind == "direct") members.find { it.user_id != User.current?.id }?.user else null

    /**
     * Fallback order: the name, then a direct chat's other user, then all members' names, e.g.
     * "Ada, Bob"; with no members the result is an empty string.
     */
    val displayName: String get() = name ?: friend?.displayNameFb ?: usernames(members.map { it.user })

    override suspend fun load(skip: Int, limit: Int) = API.messages(id, skip, limit)

    companion object {
        // Null when the store holds no chat with this id.
        fun get(id: String): Chat? = NorsaNixChatStore.current.cache.chats[id]

        /** The direct chat with a user. */
        fun getByUser(uid: String): Chat? = NorsaNixChatStore.current.cache.chatsByUID[uid]
    }
}
