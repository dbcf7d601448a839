/*
 * The store keeps one instance per id for chats, users and messages. user, participant, chat and
 * message each get or create the cached instance, then copy the server fragment onto it, so
 * screens that hold an object see updates. add files a new message under its chat or its parent.
 * onCoreEvent and onMeEvent apply live events through those same mappers. Pagers fetch through
 * API, which writes back into whichever store is current. The companion's current is observable
 * and is swapped for a new store on logout.
 */
package ai.norsanix.sdk.internal.state

import ai.norsanix.sdk.CoreSubscription
import ai.norsanix.sdk.MeSubscription
import ai.norsanix.sdk.fragment.FChat
import ai.norsanix.sdk.fragment.FMember
import ai.norsanix.sdk.fragment.FMessage
import ai.norsanix.sdk.fragment.FUser
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.state.AttachmentType
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.ChannelsPager
import ai.norsanix.sdk.state.ListPager
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.MessageAttachment
import ai.norsanix.sdk.state.OnlineStatus
import ai.norsanix.sdk.state.Participant
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.type.CoreEventType
import ai.norsanix.sdk.type.MeEventType
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The signed-in user's chats, users and messages. Changed on the main thread only.
 */
@Stable
internal class NorsaNixChatStore {
    /** One instance per id. */
    class Cache {
        /**
         * The chat maps are Compose state, so readers recompose when entries change.
         */
        val chats = mutableStateMapOf<String, Chat>()
        /** Direct chats by the other user's id. */
        val chatsByUID = mutableStateMapOf<String, Chat>()
        /**
         * Plain maps used only for lookup; adding to them triggers no recomposition.
         */
        val users = mutableMapOf<String, User>()
        val messages = mutableMapOf<String, Message>()
    }

    class Settings {
        /**
         * The default reactions, in display order.
         */
        val lastUsedReactions = mutableStateListOf("👍", "❤️", "😂", "😮", "😢", "🙏")
        /** Ids of the users the signed-in user blocks / has muted. */
        val blocked = mutableSetOf<String>()
        val muted = mutableSetOf<String>()

        /**
         * Changes only the id set. A User already cached keeps its blocked flag, because user(id)
         * reads the set only when creating one.
         */
        fun setBlock(id: String, blocked: Boolean) {
            if (blocked) this.blocked += id else this.blocked -= id
        }

        fun setMuted(id: String, muted: Boolean) {
            if (muted) this.muted += id else this.muted -= id
        }
    }

    val cache = Cache()
    val settings = Settings()
    /** The signed-in user's memberships. */
    val memberships = mutableStateListOf<Participant>()

    /** The chats the signed-in user is a member of or invited to. */
    val chats: List<Chat>
        get() = memberships.mapNotNull { cache.chats[it.chat_id] } + cache.chats.values.filter { it.invites.isNotEmpty() }

    val network = ChannelsPager()
    /**
     * Each pager calls API when it loads a page, with its own skip and limit.
     */
    val contacts: ListPager<User> = ListPager { skip, limit -> API.contacts(skip, limit) }
    val users: ListPager<User> = ListPager { skip, limit -> API.users(skip, limit) }
    val favorites: ListPager<Message> = ListPager { skip, limit -> API.favorites(skip, limit) }

    companion object {
        /** Replaced by an empty store on logout. */
        var current by mutableStateOf(NorsaNixChatStore())
    }
}

/**
 * A blocked flag is set only at creation; later calls return the cached User untouched.
 */
internal fun NorsaNixChatStore.user(id: String): User =
    cache.users.getOrPut(id) { User(id).also { it.blocked = id in settings.blocked } }

internal fun NorsaNixChatStore.user(f: FUser): User = user(f.id).apply {
    username = f.username
    displayName = f.display_name
    avatar = f.image
    // Matched ignoring case against the enum names. A status string with no matching name maps to
    // OnlineStatus.Unknown.
    status = OnlineStatus.entries.find { it.name.equals(f.status, ignoreCase = true) } ?: OnlineStatus.Unknown
    muted = f.is_muted
}

/**
 * Stores only the user's id, after caching and updating that user.
 */
internal fun NorsaNixChatStore.participant(f: FMember) =
    Participant(f.chat_id, f.role.toRole(), f.created_at, user(f.user.fUser).id)

/**
 * Maps a chat, and keeps the signed-in user's membership of it in step with its members; a member
 * has no invitations to it.
 */
internal fun NorsaNixChatStore.chat(f: FChat): Chat = cache.chats.getOrPut(f.id) { Chat(f.id, f.kind) }.apply {
    name = f.name
    description = f.description
    // A missing image is stored as an empty string, not null.
    image = f.image ?: ""
    _private = f._private
    val all = f.members.map { participant(it.fMember) }
    // Compared with equals and replaced only when different, so an unchanged member list leaves
    // the state list alone.
    if (all != members.toList()) {
        members.clear()
        members.addAll(all)
    }
    // Without a last message in the fragment, the previous latest stays.
    f.last_message?.let { latest = message(it.fMessage) }
    // Indexed by the other user's id whenever friend is non-null.
    friend?.let { cache.chatsByUID[it.id] = this }
    val mine = membership
    // When membership is null, any stored membership for this chat is removed. When it exists, it
    // is added if missing and the chat's invites are cleared.
    memberships.removeAll { it.chat_id == id && mine == null }
    if (mine != null && memberships.none { it.chat_id == id }) memberships.add(mine)
    if (mine != null) invites.clear()
}

/**
 * Built once per id. Later fragments refresh only text and replyCount; user and attachments stay
 * as first mapped. A message with no user is attributed to a shared user with id "system".
 */
internal fun NorsaNixChatStore.message(f: FMessage): Message = cache.messages.getOrPut(f.id) {
    Message(
        id = f.id,
        chatID = f.chat_id,
        user = f.user?.let { user(it.fUser) } ?: user("system"),
        text = f.text,
        createdAt = f.created_at,
        attachments = f.attachments.map {
            MessageAttachment(
                id = it.id,
                type = AttachmentType.entries.find { t -> t.name.equals(it.type, ignoreCase = true) } ?: AttachmentType.Unknown,
                url = it.url,
                mime = it.mime,
                width = it.width,
                height = it.height,
                duration = it.duration,
            )
        },
        parentID = f.parent_id,
    )
}.apply {
    text = f.text
    replyCount = f.reply_count
}

/** Puts a new message first in its chat, or in its parent's replies. */
internal fun NorsaNixChatStore.add(m: Message) {
    // A reply whose parent is not cached fails both branches and is dropped, as is a top-level
    // message whose chat is not cached.
    val parent = m.parentID?.let { cache.messages[it] }
    if (parent != null) {
        if (m !in parent.replies.items) {
            parent.replies.items.add(0, m)
            // Counted only when actually inserted, so a duplicate never inflates replyCount.
            parent.replyCount++
        }
    } else if (m.parentID == null) {
        val chat = cache.chats[m.chatID] ?: return
        if (m !in chat.items) chat.items.add(0, m)
        // latest is set even when the message was already in the list.
        chat.latest = m
    }
}

internal fun NorsaNixChatStore.onCoreEvent(event: CoreSubscription.Core) {
    // The chat is refreshed first for any event that carries one, whatever the type.
    event.chat?.let { chat(it.fChat) }
    when (event.type) {
        // Goes through add, so a message already added by send is not inserted twice.
        CoreEventType.message_created -> event.message?.let { add(message(it.fMessage)) }
        CoreEventType.chat_deleted -> {
            // Removes the chat and, for a direct chat, its entry by user id.
            cache.chats.remove(event.chat_id)?.friend?.let { cache.chatsByUID.remove(it.id) }
            network.items.removeAll { it.id == event.chat_id }
            memberships.removeAll { it.chat_id == event.chat_id }
        }
        else -> {}
    }
}

internal fun NorsaNixChatStore.onMeEvent(event: MeSubscription.Me) {
    // Applies a profile change to the cached user.
    event.user?.let { user(it.fUser) }
    if (event.type == MeEventType.invited) {
        event.invite?.let { invite ->
            val by = user(invite.user.fUser)
            // A duplicate inviter for the same chat is skipped.
            chat(invite.chat.fChat).invites.apply { if (by !in this) add(by) }
        }
    }
}
