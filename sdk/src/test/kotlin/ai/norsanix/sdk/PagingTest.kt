/*
 * Checks paging of the chat list and of a chat's messages, both newest first, with older pages
 * appended and end set after the last one.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.API
import com.apollographql.apollo3.api.Optional
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PagingTest {
    @Test
    fun channelsPager() = runBlocking {
        TestServer.signIn("ivy")
        repeat(25) { API.createChat("c$it", null, false, null) }
        val pager = store.network
        pager.loadMore()
        // The first page holds 20 of the 25 chats and end stays false; the second page brings the
        // last 5 and sets end.
        assertEquals(20 to false, pager.items.size to pager.end)
        pager.loadMore()
        assertEquals(25 to true, pager.items.size to pager.end)
        // Newest activity first.
        assertEquals((24 downTo 0).map { "c$it" }, pager.items.map { it.name })
    }

    @Test
    fun chatMessages() = runBlocking {
        TestServer.signIn()
        val bob = client("bob-pages")
        val id = bob.exec(CreateChatMutation("paged", _private = false)).createChat.fChat.id
        repeat(25) { bob.exec(SendMessageMutation(id, Optional.present("m$it"))) }
        val chat = API.getChat(id)
        chat.loadMoreIfEmpty()
        chat.loadMoreIfEmpty()
        // The second loadMoreIfEmpty adds nothing because items are no longer empty, so only one
        // page of 20 is held (m24 down to m5).
        assertEquals((24 downTo 5).map { "m$it" }, chat.items.map { it.text })
        chat.loadMore()
        chat.loadMore()
        // The two loadMore calls bring the rest, m4 down to m0, and leave end true.
        assertEquals((24 downTo 0).map { "m$it" }, chat.items.map { it.text })
        assertEquals(true, chat.end)
    }
}
