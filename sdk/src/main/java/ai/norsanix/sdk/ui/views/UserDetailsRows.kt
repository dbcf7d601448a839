package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/** The notifications row's switch: on while the user is not muted (the row handles the press). */
internal fun UserDetailsNotificationsTrailing(state: UserDetailsState): @Composable () -> Unit =
    { Switch(checked = !state.isMuted, onCheckedChange = null) }

/**
 * Flips mute. The switch shows the opposite of isMuted, so it turns on when unmuting.
 */
internal fun UserDetailsNotificationsClick(state: UserDetailsState): () -> Unit = { state.toggleMute() }

/** The block row's title, by whether the user is blocked. */
internal fun UserDetailsBlockContent(state: UserDetailsState): @Composable () -> Unit = {
    Text(if (state.isBlocked) "Unblock" else "Block", NorsaNix.fonts.body2, color = NorsaNix.colorScheme.onBackground, maxLines = 1)
}

/**
 * Flips block. While blocked, the title then reads Unblock.
 */
internal fun UserDetailsBlockClick(state: UserDetailsState): () -> Unit = { state.toggleBlock() }
