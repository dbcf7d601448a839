/*
 * Shows one image attachment full screen over a scrim. Closing works only by setting the caller's
 * shared state to null. Clicks on the scrim and on the image both do this.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.ui.components.ImageRenderer
import ai.norsanix.sdk.state.MessageAttachment
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The image [attachment] shown large over a scrim; a click anywhere clears [attachmentToView]. */
@Composable
internal fun attachmentPopupContent(attachment: MessageAttachment, attachmentToView: MutableState<MessageAttachment?>) {
    val close = { attachmentToView.value = null }
    Box(
        Modifier.fillMaxSize().background(NorsaNix.colorScheme.scrim).clickable(onClick = close),
        contentAlignment = Alignment.Center,
    ) {
        // A missing URL reaches the renderer as an empty string. The image, inset from the edges,
        // shares the same close action.
        ImageRenderer(Modifier.fillMaxSize().padding(NorsaNix.dimens.inset), contentDescription = "attachment", url = attachment.url ?: "", onClick = close)
    }
}
