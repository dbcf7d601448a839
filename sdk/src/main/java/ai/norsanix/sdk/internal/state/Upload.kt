package ai.norsanix.sdk.internal.state

import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.internal.API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File
import java.net.URLConnection

/**
 * A file upload; it starts at once in the SDK's scope.
 */
internal class Upload(val file: File) {
    val mime: String = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
    /**
     * This runs on IO from construction. Each await returns the same URL or rethrows the same
     * failure.
     */
    private val url = NorsaNixChat.shared.scope.async(Dispatchers.IO) { API.upload(file, mime) }

    /** The file's URL once uploaded; throws if the upload failed. */
    suspend fun await(): String = url.await()
}
