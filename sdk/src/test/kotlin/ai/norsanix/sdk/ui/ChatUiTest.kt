/*
 * Drives the SDK's chat list, message list and chat input through a Compose test rule against the
 * test server, checking what each one shows and what its presses do. Each test first makes its
 * data through API or a second client, then shows the component with show and waits on it with
 * await. await bounds the rule's waitUntil at ten seconds by failing a check inside the condition.
 * texts reads the text of unmerged nodes, so a test can compare the order and count of shown
 * strings. The other UI tests in this package use these helpers too, and setUp signs in before
 * every test.
 */
package ai.norsanix.sdk.ui

import ai.norsanix.sdk.CreateChatMutation
import ai.norsanix.sdk.SendMessageMutation
import ai.norsanix.sdk.TestServer
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.idle
import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.user
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.type.AttachmentInput
import ai.norsanix.sdk.ui.components.ChatInput
import ai.norsanix.sdk.ui.components.ChatList
import ai.norsanix.sdk.ui.components.MessageList
import androidx.activity.compose.BackDispatcher
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.apollographql.apollo3.api.Optional
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.io.File

/** Shows [content] in the SDK's day theme. */
internal fun ComposeContentTestRule.show(content: @Composable () -> Unit) =
    setContent { NorsaNixThemeEngine(isDark = false, content = content) }

/** Waits for [condition]; the desktop rule's own waitUntil never times out. */
internal fun ComposeContentTestRule.await(condition: () -> Boolean) {
    // The deadline is fixed once, before waiting starts. Each poll re-checks it, so a condition
    // still false after ten seconds throws "timed out" from inside waitUntil instead of waiting
    // on.
    val end = System.currentTimeMillis() + 10_000
    waitUntil { check(System.currentTimeMillis() < end) { "timed out" }; condition() }
}

/** The texts of the (unmerged) text nodes that show [text]. */
internal fun ComposeContentTestRule.texts(text: String) = onAllNodes(hasText(text, substring = true), true)
    .fetchSemanticsNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

class ChatUiTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() = TestServer.signIn()

    @Test
    fun chatListSortsDistinctFilteredAndOpens() {
        // Three chats share the cl- prefix. The expected order below follows from the sends: b
        // gets the newest message, a an older one, and c none.
        val (a, b, _) = runBlocking { listOf("cl-a", "cl-b", "cl-c").map { API.createChat(it, null, false, null) } }
        // The two sends run one after the other, so b's message is newer than a's.
        runBlocking { API.send(a.id, "one", null, null); API.send(b.id, "two", null, null) }
        // A chat one is a member of and invited to is listed once.
        onMain { a.invites.add(store.user("bob")) }
        var opened: Chat? = null
        // The filter keeps only chats whose names start with cl-, and the click callback records
        // the chosen chat.
        rule.show { ChatList(filter = { it.name!!.startsWith("cl-") }) { opened = it } }
        // texts matches by substring, so three entries also shows that chat a, both joined and
        // invited, appears once.
        assertEquals(listOf("cl-b", "cl-a", "cl-c"), rule.texts("cl-"))
        rule.onNodeWithText("cl-b").performClick()
        assertEquals(b, opened)
    }

    @Test
    fun messageListPagesGroupsAndShowsAttachment() {
        val bob = client("bob-ml")
        // Bob, a second client, creates a public chat and fills it with 25 texts, m0 to m24, then
        // one image message: 26 items in all.
        val id = bob.exec(CreateChatMutation("ml", _private = false)).createChat.fChat.id
        repeat(25) { bob.exec(SendMessageMutation(id, Optional.present("m$it"))) }
        // The file is uploaded through API first, and the value it returns goes into the
        // attachment input.
        val image = AttachmentInput("image", API.upload(File("src/main/resources/images/send.png"), "image/png"))
        bob.exec(SendMessageMutation(id, attachments = Optional.present(listOf(image))))
        // The signed-in user fetches the chat, and its items fill in as the list is shown.
        val chat = runBlocking { API.getChat(id) }
        rule.show { MessageList(Modifier.height(600.dp), chat, onPressUser = {}, onLongPress = {}) }
        // The first page holds 20 items, and the last 6 load only after scrolling.
        rule.await { chat.items.size == 20 }
        // One group: the sender's name and the time show once, under the newest message.
        rule.onNodeWithText("m24").assertExists()
        assertEquals(listOf("bob-ml"), rule.texts("bob-ml"))
        // Scrolling to index 19, the last loaded row, pulls the next page. end turns true once all
        // 26 items are in.
        rule.onNode(hasScrollAction()).performScrollToIndex(19)
        rule.await { chat.items.size == 26 && chat.end }

        // Index 0 holds the newest item, the image message, so the list scrolls back there before
        // pressing the image.
        rule.onNode(hasScrollAction()).performScrollToIndex(0)
        rule.onNodeWithContentDescription("image").performClick()
        rule.onNodeWithContentDescription("attachment").assertExists()
        // BackDispatcher hands the press to the innermost enabled back handler, which closes the
        // attachment view.
        rule.runOnIdle { BackDispatcher.onBackPressed() }
        rule.onNodeWithContentDescription("attachment").assertDoesNotExist()
    }

    @Test
    fun chatInputSendsText() {
        val chat = runBlocking { API.createChat("input", null, false, null) }
        rule.show { ChatInput(chat = chat, onMedia = {}) }
        rule.onNode(hasSetTextAction()).performTextInput("hello")
        rule.onNodeWithContentDescription("send message").performClick()
        // The message may still sit in sending or already be in items. idle() then runs before the
        // check that items holds only this message.
        rule.await { chat.sending.isNotEmpty() || chat.items.isNotEmpty() }
        idle()
        assertEquals("hello", chat.items.single().text)
        // The input shows no hello after sending, so its field was emptied.
        rule.onNodeWithText("hello").assertDoesNotExist()
    }
}
