/*
 * Shows the selected users as a horizontally scrolling row of avatars, with an optional add button
 * at the end. The row keeps no state of its own: the caller owns the list and reacts through the
 * two callbacks.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.ui.theme.LocalNorsaNixColorPalette
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.theme.dayNightColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import dev.icerock.moko.resources.compose.painterResource

@Composable
fun UserSelect(
    modifier: Modifier = Modifier,
    selectedUsers: List<User>,
    canRemove: Boolean = false,
    showAdd: Boolean = true,
    onRemove: (User) -> Unit = {},
    onAddSelected: () -> Unit = {},
) {
    // Read here so the add button's colors follow the current theme palette.
    val palette = LocalNorsaNixColorPalette.current

    LazyRow(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.inset),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One avatar per user, in list order. Tapping any avatar calls onRemove with that user
        // even when canRemove is false; canRemove only feeds isDelete.
        items(selectedUsers) {
            Avatar(
                modifier = Modifier.clickable { onRemove(it) },
                user = it,
                isDelete = canRemove
            )
        }

        // With showAdd false and an empty list, the row renders nothing.
        if (showAdd) {
            item {
                // The clip comes before clickable so the touch ripple stays inside the circle.
                Avatar(
                    modifier = Modifier.clip(CircleShape).clickable { onAddSelected() },
                    color = dayNightColor(palette.dark._900, palette.dark._500),
                    contentColor = Color.White,
                    type = AvatarType.User(
                        url = null,
                        empty = painterResource(Res.images.plus),
                    ),
                )
            }
        }
    }
}
