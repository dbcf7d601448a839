/*
 * Shows a search field above a paged list of users from the current chat store and lets the
 * caller's state collect chosen users. The search text is held in remembered state that the list's
 * filter reads, so typing narrows the rows shown. Tapping a row flips a per-row flag and adds or
 * removes that user in state.selections, which the caller owns.
 */
package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.ui.components.PagerList
import ai.norsanix.sdk.internal.ui.components.TextInput
import ai.norsanix.sdk.internal.ui.components.UserRow
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

@Composable
public fun SelectChannelUsersView(state: ChannelUserSelectionState) {
    // Remembered so the typed query survives recomposition; the filter lambda below holds this
    // same state object.
    val search = remember { mutableStateOf(TextFieldValue()) }
    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = NorsaNix.dimens.inset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(
                top = NorsaNix.dimens.inset,
                start = NorsaNix.dimens.inset,
                end = NorsaNix.dimens.inset
            ),
            contentAlignment = Alignment.Center
        ) {
            TextInput(
                modifier = Modifier.fillMaxWidth(),
                placeholder = "Search name",
                maxLines = 1,
                value = search.value,
                onValueChange = { search.value = it },
                style = NorsaNix.fonts.body2,
                textColor = NorsaNix.colorScheme.caption
            )
        }
        // The filter is remembered without keys but reads search.value on each call, so it sees
        // the latest query. An empty query passes every user; otherwise contains is
        // case-sensitive, so "an" matches "Dana" but not "Anna".
        PagerList<User>(
            pager = NorsaNixChatStore.current.users,
            modifier = Modifier.weight(1f),
            filter = remember {
                { user ->
                    if (search.value.text.isEmpty()) true else user.displayNameFb.contains(search.value.text)
                }
            },
            content = { _, user ->
                val isSelectedState = remember(state.selections) { mutableStateOf(state.selections.contains(user)) }
                // Toggles the user's membership in the current selection
                val handleChange = remember(isSelectedState, state, user) {
                    {
                        // The row flag is seeded from state.selections and reset only when that
                        // reference changes. It is flipped first so the branch below acts on the
                        // new value: tapping an unselected user sets true, then adds them.
                        isSelectedState.value = !isSelectedState.value
                        if (isSelectedState.value) state.selections.add(user) else state.selections.remove(user)
                    }
                }
                UserRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = NorsaNix.dimens.inset, end = NorsaNix.dimens.inset),
                    displayName = user.displayNameFb,
                    leadingToolbar = { userSelectionContent(user, isSelectedState) },
                    onClick = { handleChange() }
                )
            }
        )
    }
}
