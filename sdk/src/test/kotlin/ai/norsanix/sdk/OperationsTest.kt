/*
 * Runs GraphQL operations straight through API.client, signed in as ME, with other users' plain
 * clients, and checks the shapes and order of the server's answers. The SDK's store is not
 * involved here, and each exec fails the test on any GraphQL error.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.ME
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.internal.API
import com.apollographql.apollo3.api.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The six committed operations, through API.client against the server. */
class OperationsTest {
    @Before
    fun setUp() = TestServer.signIn()

    @Test
    fun meGroupsAndMessages() {
        val bob = client("bob-ops")
        val chat = bob.exec(CreateChatMutation("ops", _private = false)).createChat.fChat.id
        // Sends m0, m1 and m2 in that order.
        repeat(3) { bob.exec(SendMessageMutation(chat, Optional.present("m$it"))) }
        API.client.exec(JoinChatMutation(chat))

        val me = API.client.exec(GetMeQuery())
        assertEquals(ME, me.me.fUser.id)
        assertTrue(me.memberships.any { it.chat.fChat.id == chat && it.fMember.user.fUser.id == ME })
        val groups = API.client.exec(ListGroupsQuery(Optional.present(50), Optional.present(0))).groups
        // The group's last_message is the newest message, m2.
        assertEquals("m2", groups.single { it.fChat.id == chat }.fChat.last_message?.fMessage?.text)
        val page = API.client.exec(ListMessagesQuery(chat, Optional.present(2), Optional.present(1))).messages
        // With arguments 2 and 1, the page skips the newest message and holds m1 then m0, newest
        // first.
        assertEquals(listOf("m1", "m0"), page.map { it.fMessage.text })
        assertEquals("bob-ops", page[0].fMessage.user?.fUser?.id)
    }

    @Test
    fun invites() {
        val chat = API.client.exec(CreateChatMutation("ops-invite", _private = true)).createChat.fChat.id
        val carol = client("carol")
        client("dave")
        client("erin")
        assertEquals("carol", API.client.exec(InviteUserMutation(chat, "carol")).invite.fMember.user.fUser.id)
        val many = API.client.exec(InviteUsersMutation(chat, listOf("dave", "erin"))).inviteMany
        // inviteMany returns the new members in the order of the ids it was given.
        assertEquals(listOf("dave", "erin"), many.map { it.fMember.user.fUser.id })
        val invite = carol.exec(GetInvitesQuery()).invites.single { it.chat.fChat.id == chat }
        // The invite carol sees names ME, the inviter, as its user.
        assertEquals(ME, invite.user.fUser.id)

        val theirs = carol.exec(CreateChatMutation("carol's", _private = true)).createChat.fChat.id
        carol.exec(InviteUserMutation(theirs, ME))
        val mine = API.client.exec(GetInvitesQuery()).invites.single { it.chat.fChat.id == theirs }
        // The reverse direction: ME's invite to carol's chat names carol as its inviter.
        assertEquals("carol", mine.user.fUser.id)
    }
}
