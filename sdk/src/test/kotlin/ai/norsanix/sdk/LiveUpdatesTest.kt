/*
 * Checks that events the server pushes during a live session reach the SDK's state without the
 * test asking for them. bob acts through plain GraphQL calls, and waitFor repeats the triggering
 * mutation every tenth poll (about every half second) until the condition holds or ten seconds
 * pass.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.ME
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.TestServer.waitFor
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.state.Chat
import com.apollographql.apollo3.api.Optional
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test

/** Core and me events reach the store while signed in (the other user repeats until one arrives). */
class LiveUpdatesTest {
    private val bob = client("bob-live")

    @Before
    fun setUp() = TestServer.signIn()

    @Test
    fun coreEvent() {
        val id = bob.exec(CreateChatMutation("live", _private = false)).createChat.fChat.id
        // The chat is fetched and then joined, and the same object is polled for bob's message.
        val chat = runBlocking { API.getChat(id).also { API.joinChat(id) } }
        waitFor(retry = { bob.exec(SendMessageMutation(id, Optional.present("hey"))) }) {
            chat.items.any { it.text == "hey" && it.user.id == "bob-live" } && chat.latest?.text == "hey"
        }
    }

    @Test
    fun meEvent() {
        val id = bob.exec(CreateChatMutation("invite", _private = true)).createChat.fChat.id
        waitFor(retry = { bob.exec(InviteUserMutation(id, ME)) }) {
            Chat.get(id)?.invites?.map { it.id } == listOf("bob-live") && store.chats.any { it.id == id }
        }
    }
}
