/*
 * Checks the session lifecycle through NorsaNixChat.shared: logging in loads the current user and
 * their memberships into the store, and a login required error from the server signs the user out
 * and empties the memberships.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.Server
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionTest {
    @Test
    fun signInLoadsUserAndMemberships() {
        // Touching server starts it and sets the host property before any client is built.
        TestServer.server
        val chat = client("frank").exec(CreateChatMutation("frank's", _private = false)).createChat.fChat.id
        runBlocking { NorsaNixChat.shared.login("frank") }
        assertEquals("frank", User.current?.id)
        onMain {
            assertEquals(listOf(chat), store.memberships.map { it.chat_id })
            assertEquals(listOf("frank's"), store.chats.map { it.displayName })
            assertTrue(Chat.get(chat)!!.isMember())
        }
        assertEquals("http://${SdkConfig.HOST}", Server.http)
    }

    @Test
    fun loginRequiredLogsOut() {
        TestServer.signIn()
        // With the token cleared, the next request is unauthenticated; the error it gets back must
        // also clear User.current and the memberships.
        API.token = null
        val response = runBlocking { API.client.query(GetMeQuery()).execute() }
        assertEquals("login required", response.errors?.single()?.message)
        assertNull(User.current)
        assertTrue(onMain { store.memberships.isEmpty() })
    }
}
