package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.components.Avatar
import ai.norsanix.sdk.ui.components.AvatarSize
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf

/** The users picked in [SelectChannelUsersView]. */
class ChannelUserSelectionState {
    /**
     * A snapshot list, so composables reading it recompose on add or remove. Entries stay in the
     * order they were selected.
     */
    val selections = mutableStateListOf<User>()
}

/** A user row's lead: a check box showing [isSelectedState] (the row handles the press) and the avatar. */
@Composable
internal fun userSelectionContent(user: User, isSelectedState: State<Boolean>) {
    Checkbox(checked = isSelectedState.value, onCheckedChange = null)
    Avatar(size = AvatarSize.Small, user = user)
}
