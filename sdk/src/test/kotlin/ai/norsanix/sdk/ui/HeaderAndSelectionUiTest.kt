/*
 * Checks the header's back button, actions, search and overflow menu, then the channel user
 * selection view's filtering and toggling. The header test binds a HeaderState that it keeps, so
 * it can read searchQuery after typing and after clearing. Every press appends to one list,
 * checked in order at the end. The selection test signs in a fresh user, creates two more through
 * client, filters by typing, and toggles one row in ChannelUserSelectionState.selections.
 */
package ai.norsanix.sdk.ui

import ai.norsanix.sdk.TestServer
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.ui.components.Header
import ai.norsanix.sdk.ui.components.HeaderDefaults
import ai.norsanix.sdk.ui.components.HeaderState
import ai.norsanix.sdk.ui.views.ChannelUserSelectionState
import ai.norsanix.sdk.ui.views.SelectChannelUsersView
import androidx.compose.material3.Text
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class HeaderAndSelectionUiTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun headerBackActionsSearchAndOverflow() {
        val pressed = mutableListOf<String>()
        // The state object stays outside the header so the test can read the search text the field
        // writes into it.
        val state = HeaderState(showSearch = true, showSearchClear = true)
        rule.show {
            Header(
                "Chats",
                back = { pressed += "back" },
                state = state,
                actions = { HeaderDefaults.CreateAction { pressed += "create" } },
                overflowMenu = { label(onClick = { pressed += "leave" }) { Text("Leave") } },
            )
        }
        rule.onNodeWithContentDescription("back").performClick()
        rule.onNodeWithContentDescription("create").performClick()
        // Search replaces the title with a field bound to the state; clear empties it.
        rule.onNodeWithContentDescription("search").performClick()
        rule.onNodeWithText("Chats").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextInput("bo")
        // Text typed into the field lands in the state's searchQuery.
        assertEquals("bo", state.searchQuery.text)
        rule.onNodeWithContentDescription("Clear").performClick()
        assertEquals("", state.searchQuery.text)
        // A menu entry runs its action and closes the menu.
        rule.onNodeWithContentDescription("more").performClick()
        rule.onNodeWithText("Leave").performClick()
        rule.onNodeWithText("Leave").assertDoesNotExist()
        assertEquals(listOf("back", "create", "leave"), pressed)
    }

    @Test
    fun selectChannelUsersFiltersAndSelects() {
        // A new user's store, whose users pager loads with the view.
        TestServer.signIn("sel-me")
        // Two more users share the sel- prefix, and only sel-ben contains sel-b.
        client("sel-ann")
        client("sel-ben")
        val state = ChannelUserSelectionState()
        rule.show { SelectChannelUsersView(state) }
        // Filtered rows are few, so the list loads on to the end.
        rule.onNode(hasSetTextAction()).performTextInput("sel-b")
        // Waiting for the store's users pager to reach its end means the filtered list is complete
        // before it is compared.
        rule.await { TestServer.store.users.end }
        assertEquals(listOf("sel-ben"), rule.texts("sel-"))
        rule.onNodeWithText("sel-ben").performClick()
        assertEquals(listOf("sel-ben"), state.selections.map { it.id })
        // A second press on the same row removes it again, so rows toggle.
        rule.onNodeWithText("sel-ben").performClick()
        assertEquals(0, state.selections.size)
    }
}
