/*
 * Binds one attachment to an optional callback as a no-argument function; invoking it does nothing
 * when the callback is null.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.state.MessageAttachment

internal class ChatMessageAttachmentClick(
    private val onClick: ((MessageAttachment) -> Unit)?,
    private val attachment: MessageAttachment,
) : () -> Unit {
    private fun clickAttachment() {
        onClick?.invoke(attachment)
    }

    override fun invoke() = clickAttachment()
}
