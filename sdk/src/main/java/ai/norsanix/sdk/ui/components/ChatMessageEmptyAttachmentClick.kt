/*
 * No-argument function that calls an optional callback with a null attachment; when the callback
 * itself is null, invoking does nothing.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.state.MessageAttachment

private class ChatMessageEmptyAttachmentClick(
    private val onClick: ((MessageAttachment?) -> Unit)?,
) : () -> Unit {
    private fun clickAttachment() {
        onClick?.invoke(null)
    }

    override fun invoke() = clickAttachment()
}
