/*
 * Tests the chat actions against the local ChatServer that TestServer starts, signed in as ME,
 * with a plain client acting as bob-acts. Each test runs an action on the main thread through
 * onMain, then waits with idle until the SDK's background work is done. It then checks three
 * things together: the chat's local flags, the store's memberships and chats, and the server's
 * data. In the refused cases (bob's private chats, or chats bob owns) the local change shows at
 * once and must be undone once the server answers with an error.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.ME
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.idle
import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.server
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.actions.delete
import ai.norsanix.sdk.internal.actions.dismissInvites
import ai.norsanix.sdk.internal.actions.invite
import ai.norsanix.sdk.internal.actions.join
import ai.norsanix.sdk.internal.actions.leave
import ai.norsanix.sdk.internal.actions.update
import ai.norsanix.sdk.internal.state.Role
import ai.norsanix.sdk.internal.state.chat
import ai.norsanix.sdk.internal.state.user
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Participant
import ai.norsanix.stub.server.Invite
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Join, leave, update, delete, invite and dismissInvites; each rolls back when the server refuses. */
class ChatActionsTest {
    /**
     * Registers bob-acts on the server when each test instance is built, since JUnit 4 makes a new
     * instance for every test method.
     */
    private val bob = client("bob-acts")

    @Before
    fun setUp() = TestServer.signIn()

    /** A chat of bob's, known to the store. */
    private fun bobs(private: Boolean): Chat =
        onMain { store.chat(bob.exec(CreateChatMutation("bob's", _private = private)).createChat.fChat) }

    /**
     * Reads the server's members under the lock on server.data, the same lock the tests hold when
     * they seed invites, and reports whether ME belongs to the chat there.
     */
    private fun serverMember(chat: Chat) = synchronized(server.data) { server.data.members.any { it.chat.id == chat.id && it.user.id == ME } }

    @Test
    fun joinAndLeave() {
        val chat = bobs(false)
        onMain { chat.join() }
        idle()
        // Membership must agree in the chat, on the server and in the store's memberships; the
        // store is read through onMain because the SDK changes it on the main thread.
        assertTrue(chat.isMember() && serverMember(chat) && onMain { store.memberships.any { it.chat_id == chat.id } })
        onMain { chat.leave() }
        idle()
        assertFalse(chat.isMember() || serverMember(chat) || onMain { store.memberships.any { it.chat_id == chat.id } })
        // The in-flight join flag must not stay set once both join and leave have finished.
        assertFalse(chat.joining)
    }

    @Test
    fun joinInvitedThenLeave() {
        val chat = bobs(true)
        // Seeds an invite from bob to ME straight into the server's data under its lock, then
        // API.invites() loads it into the SDK before the join.
        with(server.data) { synchronized(this) { invites += Invite(user("bob-acts"), chats.getValue(chat.id), user(ME)) } }
        runBlocking { API.invites() }
        onMain { chat.join() }
        idle()
        onMain { chat.leave() }
        idle()
        // Leaving must drop the chat from the store's chat list, not only from its memberships.
        assertFalse(onMain { chat in store.chats })
    }

    @Test
    fun joinAndLeaveRollBack() {
        val chat = bobs(true)
        onMain { chat.join() }
        idle()
        // Joining bob's private chat without an invite is refused, so the membership is rolled
        // back and joining is cleared.
        assertFalse(chat.isMember() || chat.joining)
        // A membership the server doesn't have: leaving is refused and the membership comes back.
        onMain { chat.members.add(Participant(chat.id, Role.Member, Clock.System.now(), ME)) }
        onMain { chat.leave() }
        idle()
        assertTrue(chat.isMember())
    }

    @Test
    fun updateAndRollBack() {
        // Created by ME through the API, so ME owns it and the server accepts its updates.
        val mine = runBlocking { API.createChat("mine", "about", false, null) }
        onMain { mine.update("renamed", null, null, true) }
        idle()
        assertEquals("renamed" to true, mine.name to mine._private)
        assertEquals("renamed", server.data.chats[mine.id]?.name)
        // Null leaves a field as it is, on the server too.
        onMain { mine.update(null, "new about", null, null) }
        idle()
        assertEquals(listOf("renamed", "new about", true), server.data.chats.getValue(mine.id).run { listOf(name, description, _private) })

        val theirs = bobs(false)
        runBlocking { API.joinChat(theirs.id) }
        // Right after the call, before the server answers, the chat already shows the new name and
        // updating is true. ME is only a member of bob's chat, so the server refuses the update.
        assertTrue(onMain { theirs.update("taken", "x", null, true); theirs.name == "taken" && theirs.updating })
        idle()
        // The rollback restores every field to bob's values (his name, a null description, public)
        // and clears updating.
        assertEquals(listOf("bob's", null, false, false), listOf(theirs.name, theirs.description, theirs._private, theirs.updating))
    }

    @Test
    fun deleteAndRollBack() {
        val mine = runBlocking { API.createChat("doomed", null, false, null) }
        onMain { mine.delete() }
        idle()
        // Deleting an owned chat removes it from the Chat.get lookup, from the store's memberships
        // and from the server.
        assertNull(Chat.get(mine.id))
        assertFalse(onMain { store.memberships.any { it.chat_id == mine.id } } || server.data.chats.containsKey(mine.id))

        val theirs = bobs(false)
        runBlocking { API.joinChat(theirs.id) }
        onMain { theirs.delete() }
        idle()
        // Deleting a chat ME only joined is refused: Chat.get still returns the same chat and the
        // membership stays.
        assertEquals(theirs, Chat.get(theirs.id))
        assertTrue(onMain { store.memberships.any { it.chat_id == theirs.id } })
    }

    @Test
    fun inviteAndDismiss() {
        // Registers gina on the server so that she exists there as an invitee.
        client("gina")
        val mine = runBlocking { API.createChat("party", null, true, null) }
        val theirs = bobs(true)
        onMain { mine.invite(listOf(store.user("gina"))); theirs.invite(listOf(store.user("gina"))) }
        idle()
        assertFalse(mine.inviting || theirs.inviting)
        val invited = synchronized(server.data) { server.data.invites.filter { it.invitee.id == "gina" }.map { it.chat.id } }
        // Only ME's own chat gets an invite on the server; the invite to bob's private chat is
        // refused, and both inviting flags end false.
        assertEquals(listOf(mine.id), invited)

        // Seeded on the server directly, so no me event races the dismissal.
        with(server.data) { synchronized(this) { invites += Invite(user("bob-acts"), chats.getValue(theirs.id), user(ME)) } }
        runBlocking { API.invites() }
        assertEquals(listOf("bob-acts"), theirs.invites.map { it.id })
        onMain { theirs.dismissInvites() }
        // dismissInvites empties the local list at once, before idle lets the server call finish.
        assertTrue(theirs.invites.isEmpty())
        idle()
        assertTrue(synchronized(server.data) { server.data.invites.none { it.chat.id == theirs.id } })
    }
}
