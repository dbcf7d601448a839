/*
 * Holds form state for creating a chat, or editing one when a chat is given, with initial fields
 * copied from that chat. exec updates the given chat or creates a new one, awaiting any pending
 * image upload first. The companion shares the latest instance and the IDs of chats created here.
 */
package ai.norsanix.sdk.internal.navigation.ui

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.actions.update
import ai.norsanix.sdk.internal.state.Upload
import ai.norsanix.sdk.internal.utils.op
import ai.norsanix.sdk.state.Chat
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
internal data class CreateChatState(val chat: Chat? = null) {
  var upload: Upload? by mutableStateOf(null)
  var image: String? = chat?.image
  val name: TextFieldState = TextFieldState(chat?.name ?: "")
  var description: TextFieldState = TextFieldState(chat?.description ?: "")
  var _private: Boolean by mutableStateOf(chat?._private ?: false)

  init {
    // Every construction overwrites the shared current, so it points at the newest form.
    current = this
  }

  var selectImage: Boolean by mutableStateOf(false)
  var creating by mutableStateOf(false)
  /**
   * exec returns early while this is true, so repeated taps do not submit twice.
   */
  val executing get() = creating || chat?.updating ?: false

  fun exec(openInvite: (Chat) -> Unit, back: () -> Unit) {
    if (executing) return
    chat?.also { chat ->
      op({
        val img = upload?.await()
        chat.update(
          name = name.text.toString(),
          description = description.text.toString(),
          image = img,
          private = _private
        ) {
          back()
        }
      })
    } ?: op({
      creating = true
      val img = upload?.await()
      val chat = API.createChat(
        name = name.text.toString(),
        description = description.text.toString(),
        _private = _private,
        image = img
      )
      creating = false
      // A null result leaves the form open; on success the ID is recorded before leaving and
      // opening the invite screen.
      if (chat != null) {
        newChats.add(chat.id)
        back()
        openInvite(chat)
      }
    }, finally = {
      creating = false
    })
  }

  companion object {
    var newChats: MutableSet<String> = mutableSetOf()
    var current: CreateChatState? by mutableStateOf(null)
  }
}
