package ai.norsanix.sdk.state

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.state.Upload
import ai.norsanix.sdk.internal.utils.genM
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.datetime.Instant
import java.util.UUID

/**
 * A message. The store keeps one instance per id.
 */
@Stable
class Message(
    val id: String,
    val chatID: String,
    val user: User,
    text: String?,
    val createdAt: Instant,
    val attachments: List<MessageAttachment> = emptyList(),
    val parentID: String? = null,
    replyCount: Int = 0,
) {
    /**
     * Only text and replyCount are observable; the other fields never change after construction.
     */
    var text by mutableStateOf(text)
    var replyCount by mutableStateOf(replyCount)

    /** The message's chat; a bare one when the store doesn't know it. */
    val chat: Chat get() = Chat.get(chatID) ?: Chat(chatID)

    /** The replies, newest first. */
    val replies: Pager<Message> by lazy { ListPager { skip, limit -> API.replies(id, skip, limit) } }

    /**
     * Returns null when the store holds no message with this id.
     */
    companion object {
        fun get(id: String): Message? = NorsaNixChatStore.current.cache.messages[id]

        /** A generated message for previews. */
        val dummy: Message by lazy { genM() }
    }
}

data class MessageAttachment(
    val id: String,
    val type: AttachmentType,
    val url: String?,
    val mime: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val duration: Double? = null,
)

/** A message on its way to the server. */
class PendingMessage internal constructor(val text: String?, internal val upload: Upload?, val parent: Message?) {
    /**
     * A fresh random id per instance, so two pending messages with the same text stay distinct.
     */
    val id = UUID.randomUUID().toString()
}
