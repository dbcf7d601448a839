/*
 * Optimistically flips a user's blocked or muted flag, then inside op sends the new value to the
 * API through bg and saves it in the current store's settings; the onCatch branch flips the flag
 * back.
 */
package ai.norsanix.sdk.internal.actions

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.utils.bg
import ai.norsanix.sdk.internal.utils.op
import ai.norsanix.sdk.state.User

internal fun User.toggleBlock() {
    // While a toggle is pending, repeat calls return early; both op branches clear this guard.
    if (blocking) return
    blocking = true
    blocked = !blocked
    op(
        onTry = {
            bg { API.block(id, blocked) }
            NorsaNixChatStore.current.settings.setBlock(id, blocked)
            blocking = false
        },
        onCatch = {
            blocked = !blocked
            blocking = false
        },
    )
}

internal fun User.toggleMute() {
    if (togglingMute) return
    togglingMute = true
    muted = !muted
    op(
        onTry = {
            bg { API.mute(id, muted) }
            NorsaNixChatStore.current.settings.setMuted(id, muted)
            togglingMute = false
        },
        onCatch = {
            muted = !muted
            togglingMute = false
        },
    )
}
