/*
 * Drives the SDK's Compose screens with a compose test rule against the local ChatServer, signed
 * in as ME before each test. Tests render NorsaNixChatRoot, or ConversationRouter inside
 * NorsaNixThemeEngine, find nodes by text or content description, and click through. waitForText
 * and open poll through await because the screens fill from network calls. After a step that
 * starts work, idle waits for the SDK's scope before server data is checked. pickImage installs a
 * global FilePickerLauncher chooser, which tearDown resets.
 */
package ai.norsanix.sdk.internal.navigation

import ai.norsanix.sdk.CreateChatMutation
import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.JoinChatMutation
import ai.norsanix.sdk.SendMessageMutation
import ai.norsanix.sdk.TestServer
import ai.norsanix.sdk.TestServer.ME
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.idle
import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.server
import ai.norsanix.sdk.TestServer.waitFor
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.navigation.ui.CreateChatState
import ai.norsanix.sdk.internal.navigation.ui.chats.ConversationRouter
import ai.norsanix.sdk.state.AttachmentType
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.type.UpdateProfileInput
import ai.norsanix.sdk.ui.NorsaNixChatRoot
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.views.EditProfileState
import ai.norsanix.sdk.ui.await
import androidx.activity.compose.BackDispatcher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import com.apollographql.apollo3.api.Optional
import com.mohamedrejeb.calf.picker.FilePickerLauncher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.io.File
import kotlin.io.path.createTempDirectory

/** The SDK's screens as its navigation root joins them, against the server stand-in. */
class NavigationTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() = TestServer.signIn()

    @After
    fun tearDown() {
        FilePickerLauncher.chooser = null
    }

    /** A chat of the signed-in user whose message "hi [name]" puts it first in the chat list. */
    private fun chat(name: String): Chat =
        runBlocking { API.createChat(name, null, false, null).also { API.send(it.id, "hi $name", null, null) } }

    /**
     * Polls until at least one node has the text; fetchSemanticsNodes returns an empty list rather
     * than failing when nothing matches.
     */
    private fun ComposeContentTestRule.waitForText(text: String) =
        await { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits for each text in turn and clicks it, so one call walks through several screens.
     */
    private fun ComposeContentTestRule.open(vararg texts: String) = texts.forEach {
        waitForText(it)
        onNodeWithText(it).performClick()
    }

    /**
     * Runs once the UI is idle, so pending recomposition is done before the back press.
     */
    private fun ComposeContentTestRule.back() = runOnIdle { BackDispatcher.onBackPressed() }

    /**
     * Writes a one-byte file with a .png name, and the installed chooser returns it whatever it is
     * asked for.
     */
    private fun pickImage() = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(7)); deleteOnExit() }
        .also { file -> FilePickerLauncher.chooser = { _, _ -> listOf(file) } }

    @Test
    fun rootOpensAChatAndItsRepliesAndBackReturns() {
        chat("nav-root")
        rule.setContent { NorsaNixChatRoot() }
        rule.open("nav-root")
        rule.waitForText("hi nav-root")
        // A long press on the message brings up the Reply action.
        rule.onNodeWithText("hi nav-root").performTouchInput { longClick() }
        rule.open("Reply")
        rule.onNodeWithText("Replies").assertExists()
        // The replies screen shows its title and the chat's name prefixed with #.
        rule.onNodeWithText("#nav-root").assertExists()
        rule.back()
        rule.onNodeWithText("hi nav-root").assertExists()
        rule.back()
        // The first back returns to the conversation and the second to the chat list.
        rule.onNodeWithText("Chats").assertExists()
    }

    @Test
    fun routerFindsTheChatByChatUserOrMessageId() {
        val mine = chat("nav-router")
        val bob = client("nav-bob")
        val theirs = bob.exec(CreateChatMutation("nav-theirs", _private = false)).createChat.fChat.id
        val mid = bob.exec(SendMessageMutation(theirs, Optional.present("yo"))).sendMessage.fMessage.id
        // route is Compose state, and key(route) rebuilds the router whenever it changes, so each
        // lookup starts fresh.
        var route by mutableStateOf(Route.Conversation(gid = mine.id))
        rule.setContent {
            NorsaNixThemeEngine { key(route) { ConversationRouter(route.gid, route.uid, route.mid, {}, {}, {}, {}, {}) } }
        }
        rule.waitForText("hi nav-router")
        route = Route.Conversation(uid = "nav-bob")
        rule.waitForText("nav-bob") // the direct chat's name is the other user's
        route = Route.Conversation(mid = mid)
        rule.waitForText("nav-theirs")
        // Found by message id, bob's chat is one ME has not joined, so the Join button shows.
        rule.onNodeWithText("Join").assertExists()
    }

    @Test
    fun routerShowsASpinnerThenNotFound() {
        // The server answers nothing while its data is locked.
        synchronized(server.data) {
            // setContent runs while the test holds the data lock, so the router's request cannot
            // be answered yet and the progress indicator must be showing.
            rule.setContent { NorsaNixThemeEngine { ConversationRouter("nav-missing", null, null, {}, {}, {}, {}, {}) } }
            rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).assertExists()
        }
        // Once the lock is released, the lookup of the unknown id ends in the not-found text.
        rule.waitForText("The page you were looking for could not be found")
    }

    @Test
    fun favoritesScreenListsTheFavorites() {
        val chat = chat("nav-fav")
        // Favorites the chat's latest message (its hi message) directly in the server's data.
        server.data.favorite(ME, chat.latest!!.id)
        rule.setContent { NorsaNixChatRoot() }
        rule.onNodeWithContentDescription("more").performClick()
        rule.open("Favorites")
        rule.onNodeWithText("Favorite Messages").assertExists()
        rule.waitForText("hi nav-fav")
    }

    @Test
    fun newChatUploadsItsImageInvitesAndOpensOnce() {
        val shared = chat("nav-shared")
        // erin joins the shared chat so that she appears among the users who can be invited.
        client("nav-erin").exec(JoinChatMutation(shared.id))
        val image = pickImage()
        rule.setContent { NorsaNixChatRoot() }
        rule.onNodeWithContentDescription("create").performClick()
        // The first text field takes the new chat's name.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("nav-new")
        rule.onNodeWithContentDescription("chat image").performClick()
        rule.onNodeWithContentDescription("save").performClick()
        rule.waitForText("Invite to nav-new")
        val created = server.data.chats.values.single { it.name == "nav-new" }
        // The server's image for the chat is fetched by its URL and must match the picked file's
        // bytes.
        assertEquals(image.readBytes().toList(), java.net.URI(created.image!!).toURL().readBytes().toList())

        rule.open("nav-erin", "Invite Friends")
        rule.waitForText("Message...") // the new chat opens
        idle()
        // After idle, the server holds erin's invite to the created chat.
        assertTrue(server.data.invites.any { it.chat == created && it.invitee.id == "nav-erin" })
        // Inviting again only goes back: one back press leaves the chat.
        rule.onNodeWithContentDescription("more").performClick()
        rule.open("Invite", "nav-erin", "Invite Friends")
        rule.waitForText("Message...")
        rule.back()
        rule.onNodeWithText("Chats").assertExists()
        // Once the new chat has opened and been left, its id must no longer be held in
        // CreateChatState.newChats.
        assertTrue(created.id !in CreateChatState.newChats)
    }

    @Test
    fun editChatSavesTheForm() {
        val chat = chat("nav-edit")
        rule.setContent { NorsaNixChatRoot() }
        rule.open("nav-edit")
        rule.onNodeWithContentDescription("more").performClick()
        rule.open("Edit")
        // performTextReplacement swaps out the name field's whole text instead of appending to it.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("nav-edited")
        rule.onNodeWithContentDescription("save").performClick()
        rule.waitForText("Message...")
        rule.onNodeWithText("nav-edited").assertExists()
        idle()
        // The save runs in the SDK's scope, so the server is checked only after idle.
        assertEquals("nav-edited", server.data.chats.getValue(chat.id).name)
    }

    @Test
    fun editProfileSavesTheName() {
        rule.setContent { NorsaNixChatRoot() }
        rule.onNodeWithContentDescription("more").performClick()
        rule.open("Edit profile")
        rule.onNode(hasSetTextAction()).performTextReplacement("Alice N")
        rule.onNodeWithContentDescription("save").performClick()
        rule.waitForText("Chats")
        assertEquals("Alice N", server.data.users.getValue(ME).username)
        // Saving shows from the start of a save to its end.
        val state = onMain { EditProfileState() }
        // UNDISPATCHED runs update on the main thread up to its first suspension, so saving is
        // already true within the same onMain block.
        assertTrue(onMain { NorsaNixChat.shared.scope.launch(start = CoroutineStart.UNDISPATCHED) { state.update() }; state.saving })
        idle()
        assertFalse(state.saving)
        // Restores ME's username for later tests.
        runBlocking { API.updateProfile(UpdateProfileInput(username = Optional.present(ME))) }
    }

    @Test
    fun userDetailsMuteAndBlock() {
        val chat = chat("nav-details")
        val gus = client("nav-gus")
        gus.exec(JoinChatMutation(chat.id))
        gus.exec(SendMessageMutation(chat.id, Optional.present("from gus")))
        // Waits until gus's message has reached the chat, so his name is on screen when the chat
        // opens.
        waitFor { chat.latest?.text == "from gus" }
        rule.setContent { NorsaNixChatRoot() }
        // Opens the chat, then gus's details, then taps the Notifications and Block rows.
        rule.open("nav-details", "nav-gus", "Notifications", "Block")
        rule.waitForText("Unblock")
        idle()
        assertTrue(ME to "nav-gus" in server.data.mutes && ME to "nav-gus" in server.data.blocks)
    }

    @Test
    fun mediaSheetSendsAPickedPhotoAndAGif() {
        val chat = chat("nav-media")
        pickImage()
        rule.setContent { NorsaNixChatRoot() }
        rule.open("nav-media")
        rule.onNodeWithContentDescription("attachment").performClick()
        // The sheet animates in, so the wait is for Photo to be displayed, not merely present.
        rule.await { runCatching { rule.onNodeWithText("Photo").assertIsDisplayed() }.isSuccess }
        rule.onNodeWithText("Photo").performClick()
        // The sheet hides on the test's clock before the picker opens.
        rule.await { chat.items.first().attachments.isNotEmpty() }
        assertEquals("image/png", server.data.messages.last { it.chat_id == chat.id }.attachments.single().mime)

        // A GIF picked in the Giphy sheet is sent as an image attachment at its URL.
        val gif = File(createTempDirectory("gifs").toFile(), "wave.gif").apply { writeBytes(byteArrayOf(7)); deleteOnExit() }
        // Points the GIF sheet at the directory that holds wave.gif.
        System.setProperty("giphy.dir", gif.parent)
        rule.onNodeWithContentDescription("attachment").performClick()
        rule.await { runCatching { rule.onNodeWithText("GIF").assertIsDisplayed() }.isSuccess }
        rule.onNodeWithText("GIF").performClick()
        rule.open("wave")
        // Waits until the newest message carries the GIF's file URL.
        rule.await { chat.items.first().attachments.singleOrNull()?.url == gif.toURI().toString() }
        assertEquals(AttachmentType.Image, chat.items.first().attachments.single().type)
    }
}
