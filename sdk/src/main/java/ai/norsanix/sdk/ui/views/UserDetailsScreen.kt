/*
 * Lays out a user's details page as one centred, full-size lazy column: the large avatar, then the
 * display name in the h2 style, then the rows built by UserDetailsItemContent for the same state.
 * The column's vertical padding is the theme inset, and the gap around the name is grid step x4,
 * so rescaling the grid moves only the name.
 */
package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.Avatar
import ai.norsanix.sdk.ui.components.AvatarSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A user's page: the avatar and name, then the settings rows (notifications, block).
 * (Not in a UserDetailsView.kt: that file's singletons class is written by hand.)
 */
@Composable
fun UserDetailsView(state: UserDetailsState) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = NorsaNix.dimens.inset),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            Avatar(size = AvatarSize.Large, user = state.user)
        }
        item {
            Text(
                state.user.displayNameFb,
                style = NorsaNix.fonts.h2,
                modifier = Modifier.padding(vertical = NorsaNix.dimens.grid.x4),
                color = NorsaNix.colorScheme.onBackground,
            )
        }
        // UserDetailsItemContent(state) returns content that needs a lazy item scope, so it is
        // invoked with this item's scope as its receiver.
        item { UserDetailsItemContent(state)(this) }
    }
}
