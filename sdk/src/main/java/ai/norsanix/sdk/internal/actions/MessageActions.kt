package ai.norsanix.sdk.internal.actions

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.Upload
import ai.norsanix.sdk.internal.utils.bg
import ai.norsanix.sdk.internal.utils.op
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.PendingMessage
import ai.norsanix.sdk.type.AttachmentInput
import com.apollographql.apollo3.api.Optional

/**
 * Sends a message (a reply when [parent] is set) with optional text and file, or a GIF by its [gif] URL.
 * It shows in [Chat.sending] until the server answers; the answer goes into the chat's messages.
 */
internal fun Chat.send(parent: Message?, text: String? = null, upload: Upload? = null, gif: String? = null) {
    val pending = PendingMessage(text, upload, parent)
    // Index 0 puts the newest pending message first in sending.
    sending.add(0, pending)
    // finally drops the pending entry whether the request succeeds or fails.
    op(
        onTry = {
            val attachment = upload?.let {
                // Any mime starting with "image/" counts as an image, e.g. "image/png";
                // "application/pdf" and others go as "file".
                val type = if (it.mime.startsWith("image/")) "image" else "file"
                // The upload's URL is awaited before the send; when both an upload and a gif are
                // given, the upload wins.
                AttachmentInput(type = type, url = it.await(), mime = Optional.present(it.mime))
            } ?: gif?.let { AttachmentInput(type = "image", url = it, mime = Optional.present("image/gif")) }
            bg { API.send(id, text, parent?.id, attachment?.let { listOf(it) }) }
        },
        finally = { sending.remove(pending) }
    )
}
