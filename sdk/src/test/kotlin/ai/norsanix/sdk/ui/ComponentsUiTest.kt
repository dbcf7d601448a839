/*
 * Shows single SDK components in isolation (rows, bars, overlays, text fields, menus and the
 * theme) and checks their text, their colours and the callbacks their presses reach. Each test
 * builds plain objects such as Chat, User, Message or mutableStateOf values and shows them with
 * show or setContent. Every callback appends to a list, and the list's order is compared at the
 * end. Edits to store users and chat members are wrapped in onMain. Colour checks capture a node's
 * image and compare one pixel with a ColorPalette colour.
 */
package ai.norsanix.sdk.ui

import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.state.Role
import ai.norsanix.sdk.internal.state.user
import ai.norsanix.sdk.internal.ui.components.*
import ai.norsanix.sdk.internal.ui.theme.ColorPalette
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.OnlineStatus
import ai.norsanix.sdk.state.Participant
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.components.ChannelRow
import ai.norsanix.sdk.ui.components.UserSelect
import ai.norsanix.sdk.ui.theme.EmptyScreenConfig
import ai.norsanix.sdk.ui.theme.dayNightColor
import ai.norsanix.sdk.ui.theme.defaultColorScheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import java.io.File

class ComponentsUiTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun rowsShowTheirUsers() {
        // The chat is built locally, not fetched, and the loop below adds its members by hand.
        val team = Chat("rows", name = "Team")
        onMain {
            // Five names, some of one word and some of two. Only the first four are expected in
            // the preview, by first name.
            listOf("Ann Lee", "Ben Ode", "Cy", "Di", "Ed").forEachIndexed { i, name ->
                store.user("row$i").displayName = name
                // Each member joins as Role.Member with the id of the user whose display name was
                // just set.
                team.members += Participant(team.id, Role.Member, Clock.System.now(), "row$i")
            }
        }
        // The avatar is an absolute local file path, so the image loads from disk.
        val uma = User("uma", avatar = File("src/main/resources/images/send.png").absolutePath)
        val pressed = mutableListOf<String>()
        rule.show {
            Column {
                ChannelRow(chat = team, showMemberPreview = true)
                ContactRow(User("carl", status = OnlineStatus.Online))
                // onRemove records the removed user's id, and onAddSelected records add.
                UserSelect(selectedUsers = listOf(uma), canRemove = true, onRemove = { pressed += it.id }, onAddSelected = { pressed += "add" })
                Row {
                    OnlineStatusIndicator(Modifier.testTag("on"), OnlineStatus.Online)
                    OnlineStatusIndicator(Modifier.testTag("off"), OnlineStatus.Offline)
                }
            }
        }
        // First names of the first four members; the status by its name.
        rule.onNodeWithText("Ann, Ben, Cy, Di").assertExists()
        rule.onNodeWithText("Online").assertExists()
        // A press on the avatar's image reaches the caller's click.
        rule.onNodeWithContentDescription("remove").performClick()
        // The last clickable node in the column is pressed as the add control. The expected list,
        // uma then add, shows both presses arrived in order.
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        assertEquals(listOf("uma", "add"), pressed)
        val palette = ColorPalette()
        // The pixel at (6, 6) of each indicator's capture must match a fresh palette: green 800
        // for online, red 500 for offline.
        assertEquals(palette.green._800, rule.onNodeWithTag("on").captureToImage().toPixelMap()[6, 6])
        assertEquals(palette.red._500, rule.onNodeWithTag("off").captureToImage().toPixelMap()[6, 6])
    }

    @Test
    fun barsListsAndOverlaysTakeTheirPresses() {
        val chosen = mutableListOf<String>()
        // blocking is Compose state, so setting it to false later recomposes the overlay without
        // touch blocking.
        var blocking by mutableStateOf(true)
        // The parent has one reply. Pressing the replies view hands the parent to onPress, which
        // records its text, parent.
        val parent = Message("rp", "rp-chat", User("ann"), "parent", Clock.System.now())
        parent.replies.items += Message("rp1", "rp-chat", User("ben"), "a reply", Clock.System.now())
        rule.show {
            Column {
                // A current reaction not among the recent ones goes first; the oldest one drops.
                EmojiBar(current = "🔥", onEmoji = { chosen += it })
                // The CTA is labelled Start, but the press below finds it as START, so the label
                // is shown in upper case.
                Box(Modifier.height(250.dp)) { EmptyListView(EmptyScreenConfig.Chats(caption = "No chats"), CTA(null, "Start") { chosen += "cta" }) }
                ActionItem("Copy", ColorPainter(Color.Red)) { chosen += "copy" }
                RepliesView(parent, onPress = { chosen += it.text!! }, onPressUser = {})
                Box(Modifier.size(40.dp).testTag("under").clickable { chosen += "under" }) {
                    ProgressOverlay(visible = true, touchBlocking = blocking)
                }
            }
        }
        // texts("") matches every text node, and the bar's six emojis come first: the current 🔥,
        // then five recent ones.
        assertEquals(listOf("🔥", "👍", "❤️", "😂", "😮", "😢"), rule.texts("").take(6))
        rule.onNodeWithText("😂").performClick()
        rule.onNodeWithText("START").performClick()
        rule.onNodeWithText("Copy").performClick()
        rule.onNodeWithText("a reply").assertExists()
        // The # node sits in the replies view. Pressing it yields parent in the list, between copy
        // and under.
        rule.onNodeWithText("#").performClick()
        // While the overlay blocks touches, this press never reaches the box. After blocking turns
        // false the next press does, so under is recorded once.
        rule.onNodeWithTag("under").performClick()
        blocking = false
        rule.onNodeWithTag("under").performClick()
        assertEquals(listOf("😂", "cta", "copy", "parent", "under"), chosen)
        // The plus slot swaps the bar for the emoji keyboard.
        rule.onNodeWithContentDescription("more reactions").performClick()
        // The recorded 😂 came from the bar, and once the keyboard replaces the bar that node is
        // gone.
        rule.onNodeWithText("😂").assertDoesNotExist()
    }

    @Test
    fun fieldsAndMenusFollowTheirCallers() {
        var value by mutableStateOf(TextFieldValue("Team"))
        var editing by mutableStateOf(false)
        val search = TextFieldState("abc")
        val events = mutableListOf<String>()
        // The scope collects two labels, and its lambda is the dismiss callback. The disabled Edit
        // must record nothing, and Reply records reply and then dismiss.
        val menu = ContextMenuScopeImpl { events += "dismiss" }.apply {
            label(onClick = { events += "reply" }) { Text("Reply") }
            label(enabled = false, onClick = { events += "edit" }) { Text("Edit") }
        }
        rule.show {
            Column {
                EditableTextLabel(
                    value = value, onValueChanged = { value = it }, placeholder = "Name", isEditing = editing,
                    onStartEditing = { editing = true }, onEditComplete = { editing = false },
                )
                // SearchField leaves the text to its caller; SearchField2 clears its state first.
                SearchField(value = TextFieldValue("xyz"), onValueChanged = {}, showClear = true, onClear = { events += "clear" })
                SearchField2(state = search, showClear = true, onClear = { events += "clear2 ${search.text}" })
                // Each collected item is composed with zero padding.
                menu.items.forEach { it(PaddingValues()) }
            }
        }
        // Clicking the label starts editing, which shows a text field holding Team.
        rule.onNodeWithText("Team").performClick()
        rule.onNode(hasSetTextAction() and hasText("Team")).performTextReplacement("Crew")
        // Saving runs onEditComplete, so editing turns false while value keeps Crew.
        rule.onNodeWithContentDescription("Save name change").performClick()
        rule.onNodeWithText("Crew").assertExists()
        assertFalse(editing)
        // The first Clear belongs to SearchField and the second to SearchField2. The second
        // records search.text, which is already empty, as "clear2 " shows.
        rule.onAllNodesWithContentDescription("Clear")[0].performClick()
        rule.onAllNodesWithContentDescription("Clear")[1].performClick()
        // With SearchField2's state emptied, its placeholder Search... shows.
        rule.onNodeWithText("Search...").assertExists()
        rule.onNodeWithText("Reply").performClick()
        rule.onNodeWithText("Edit").performClick()
        assertEquals(listOf("clear", "clear2 ", "reply", "dismiss"), events)
    }

    @Test
    fun themePicksDayOrNight() {
        var seen: Pair<Any, Color>? = null
        // The captured pair shows dark mode picking the default scheme's night colours and
        // dayNightColor returning its second argument.
        rule.setContent { NorsaNixThemeEngine(isDark = true) { seen = NorsaNix.colorScheme to dayNightColor(Color.Red, Color.Blue) } }
        assertEquals(defaultColorScheme().night to Color.Blue, seen)
    }

    @Test
    fun dimensNeedTheTheme() {
        // Reading dimens outside the theme engine throws, and the test pins the exact message.
        assertEquals("No Dimensions provided", assertThrows(IllegalStateException::class.java) { rule.setContent { NorsaNix.dimens } }.message)
    }
}
