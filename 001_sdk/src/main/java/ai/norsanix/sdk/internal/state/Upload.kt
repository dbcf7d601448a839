package ai.norsanix.sdk.internal.state

import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.internal.API
import androidx.compose.runtime.Stable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File
import java.net.URLConnection

/**
 * A file upload; it starts at once in the SDK's scope. Marked stable so the Compose compiler doesn't
 * infer it from its Deferred field (coroutines 1.10's SubclassOptInRequired crashes Kotlin 2.0's
 * inference).
 */
@Stable
internal class Upload(val file: File) {
    val mime: String = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
    private val url = NorsaNixChat.shared.scope.async(Dispatchers.IO) { API.upload(file, mime) }

    /** The file's URL once uploaded; throws if the upload failed. */
    suspend fun await(): String = url.await()
}
