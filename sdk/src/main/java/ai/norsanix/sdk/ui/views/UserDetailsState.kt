/*
 * Exposes a User's shared chats and mute/block flags as getters re-read on every access, and
 * forwards toggle requests to the user's toggleMute and toggleBlock actions.
 */
package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.internal.actions.toggleBlock
import ai.norsanix.sdk.internal.actions.toggleMute
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.User

class UserDetailsState(
    internal val user: User,
) {
    internal val channelsInCommon: List<Chat> get() = user.channelsInCommon
    internal val isMuted: Boolean get() = user.muted
    internal val isBlocked: Boolean get() = user.blocked

    internal fun toggleMute() {
        user.toggleMute()
    }

    internal fun toggleBlock() {
        user.toggleBlock()
    }
}
