/*
 * Holds one user's membership of a chat and looks up that user from the store whenever it is read.
 */
package ai.norsanix.sdk.state

import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.state.Role
import ai.norsanix.sdk.internal.state.user
import kotlinx.datetime.Instant

/** A user's membership of a chat. */
data class Participant(
    val chat_id: String,
    val role: Role,
    val joined: Instant,
    val user_id: String,
) {
    /**
     * This getter stores nothing, so every read asks the current store again.
     */
    val user: User get() = NorsaNixChatStore.current.user(user_id)
}
