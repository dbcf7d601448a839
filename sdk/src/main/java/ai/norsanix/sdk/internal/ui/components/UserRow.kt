/*
 * Lays out one tappable user entry. Clickable comes before padding, so the whole row takes the
 * press, padding included. Its children are centred vertically, with even gaps between them.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A pressable row: the [leadingToolbar] content, then the user's [displayName]. */
@Composable
fun UserRow(
    modifier: Modifier = Modifier,
    displayName: String,
    leadingToolbar: @Composable () -> Unit = {},
    onClick: () -> Unit,
) = Row(
    modifier.clickable(onClick = onClick).padding(vertical = NorsaNix.dimens.grid.x3),
    horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x3),
    verticalAlignment = Alignment.CenterVertically,
) {
    leadingToolbar()
    // One line, so a long name ends in an ellipsis instead of making the row taller.
    Text(displayName, NorsaNix.fonts.body2, color = NorsaNix.colorScheme.onBackground, maxLines = 1)
}
