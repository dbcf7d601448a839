// Stand-in for the chat server: its in-memory data (users, chats, members, invites, messages...) and event fan-out.
package ai.norsanix.stub.server

import kotlinx.coroutines.channels.Channel
import java.time.Instant
import java.util.UUID

private var lastTime = Instant.EPOCH
private val clock = Any()

/** Strictly increasing time, so "newest first" never ties. */
internal fun now(): Instant = synchronized(clock) {
    Instant.now().let { if (it > lastTime) it else lastTime.plusNanos(1000) }.also { lastTime = it }
}

internal fun newId() = UUID.randomUUID().toString()

class User(val id: String, var username: String) {
    val created_at = now()
    var updated_at = created_at
    var image: String? = null
    val display_name: String? = null
    val is_bot = false
    val devices = emptyList<Any>()
    val notification_settings = "All"
}

class Chat(val id: String, val kind: String, var name: String?, var description: String?, var image: String?, var _private: Boolean) {
    val created_at = now()
    var updated_at = created_at
    var last_message: Message? = null
    val encrypted = false
    val notification_setting = "All"
}

class Member(val role: String, val user: User, val chat: Chat) {
    val created_at = now()
    val chat_id get() = chat.id
    val last_read_at get() = created_at
}

/** A pending invite of [invitee]; [user] is who sent it. */
class Invite(val user: User, val chat: Chat, val invitee: User) {
    val created_at = now()
    val updated_at = created_at
}

class Message(val chat_id: String, val user: User, val text: String?, val parent_id: String?, val attachments: List<Attachment>) {
    val id = newId()
    val created_at = now()
    val updated_at = created_at
    var reply_count = 0
    val system = false
    val mentions = emptyList<Any>()
}

class Attachment(val type: String, val url: String, val mime: String?, val width: Int?, val height: Int?, val duration: Double?) {
    val id = newId()
}

class CoreEvent(val type: String, val chat: Chat, val message: Message? = null, val member: Member? = null) {
    val chat_id = chat.id
}

class MeEvent(val type: String, val invite: Invite? = null, val user: User? = null)

/** One open `core` or `me` subscription of a user. */
internal class Listener(val userId: String, val core: Boolean) {
    val events = Channel<Any>(Channel.UNLIMITED)
}

/** The server's state; every access holds its lock. */
class Data {
    val users = LinkedHashMap<String, User>()
    val chats = LinkedHashMap<String, Chat>()
    val members = mutableListOf<Member>()
    val invites = mutableListOf<Invite>()
    /** Oldest first. */
    val messages = mutableListOf<Message>()
    /** (user id, message id), oldest first. */
    val favorites = mutableListOf<Pair<String, String>>()
    /** (blocker id, blocked id). */
    val blocks = mutableSetOf<Pair<String, String>>()
    /** (muter id, muted id). */
    val mutes = mutableSetOf<Pair<String, String>>()
    internal val listeners = mutableListOf<Listener>()

    /** The user with this id, created (username = id) on first use. */
    fun user(id: String): User = synchronized(this) { users.getOrPut(id) { User(id, id) } }

    /** Marks a message as a favorite of a user (no mutation does this). */
    fun favorite(userId: String, messageId: String): Unit = synchronized(this) { favorites += userId to messageId }

    internal fun member(chat: Chat, user: User) = members.find { it.chat == chat && it.user == user }

    internal fun membersOf(chat: Chat) = members.filter { it.chat == chat }

    internal fun send(userIds: Collection<String>, event: Any) = listeners
        .filter { it.userId in userIds && it.core == (event is CoreEvent) }
        .forEach { it.events.trySend(event) }

    internal fun sendCore(chat: Chat, event: CoreEvent, also: User? = null) =
        send(membersOf(chat).map { it.user.id } + listOfNotNull(also?.id), event)
}
