/*
 * Suspend callback that sends its file to the sheet's chat as an Upload, passing null as the first
 * argument; it ignores the scope.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.actions.send
import ai.norsanix.sdk.internal.state.Upload
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class MediaFileUpload(private val state: MediaActionSheetState, private val file: File) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.chat.send(null, upload = Upload(file = file))
    }
}
