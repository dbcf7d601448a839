/*
 * Holds Compose-observable state for editing the current user's username and avatar. update()
 * awaits an upload of any picked image, sends the username and resulting URL in one profile
 * update, copies them onto User.current, and sets saving for the duration.
 */
package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.Upload
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.type.UpdateProfileInput
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import com.apollographql.apollo3.api.Optional
import java.io.File

@Stable
class EditProfileState {
    /**
     * Read once at construction; throws if no user is current.
     */
    private val currentUser = User.current!!

    internal var selectedImage by mutableStateOf<File?>(null)
    internal var textState by mutableStateOf(TextFieldValue(currentUser.username))

    var saving by mutableStateOf(false)
        private set

    internal val userImage: Any? get() = selectedImage ?: currentUser.avatar

    suspend fun update(): Result<User?> {
        saving = true
        // With no picked image, uploadUrl is null and presentIfNotNull leaves avatar out of the
        // update.
        val upload = selectedImage?.let { Upload(file = it) }
        val res = try {
            // An upload failure is returned as a failure Result, like a failed API call.
            val uploadUrl = upload?.await()
            API.updateProfile(
                UpdateProfileInput(
                    username = Optional.present(textState.text),
                    avatar = Optional.presentIfNotNull(uploadUrl)
                )
            )
            // Success holds null if no user is current by now.
            Result.success(User.current?.apply {
                if (uploadUrl != null)
                    avatar = uploadUrl
                username = textState.text
            })
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // Reached on failure too, since every Throwable is caught above.
        saving = false

        return res
    }
}
