/*
 * Checks chat.send: the message shows in the chat's sending list at once, and once the SDK is idle
 * it has moved to items and latest. An upload is sent as an attachment whose type and MIME type
 * follow the file. A send the server refuses leaves neither a pending nor a delivered message.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.exec
import ai.norsanix.sdk.TestServer.idle
import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.actions.send
import ai.norsanix.sdk.internal.state.Upload
import ai.norsanix.sdk.internal.state.chat
import ai.norsanix.sdk.state.AttachmentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File
import java.net.URI

class SendTest {
    @Before
    fun setUp() = TestServer.signIn()

    @Test
    fun sendsTextAndUpload() {
        val chat = runBlocking { API.createChat("send", null, false, null) }
        // Read in the same main-thread block as send, before the network call has run.
        assertEquals("hi", onMain { chat.send(null, "hi"); chat.sending.single().text })
        idle()
        assertTrue(chat.sending.isEmpty())
        assertEquals("hi", chat.items.single().text)
        assertEquals(chat.items.single(), chat.latest)

        val file = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
        onMain { chat.send(null, upload = Upload(file)) }
        idle()
        val attachment = chat.items.first().attachments.single()
        // A file with a .png name yields an Image attachment with type image/png.
        assertEquals(AttachmentType.Image to "image/png", attachment.type to attachment.mime)
        // The attachment's URL serves back the three bytes that were written.
        assertArrayEquals(byteArrayOf(1, 2, 3), URI(attachment.url!!).toURL().readBytes())
    }

    @Test
    fun refusedSendLeavesNothing() {
        // A private chat of bob's that ME has not joined, so the server refuses the send.
        val theirs = onMain { store.chat(client("bob-send").exec(CreateChatMutation("bob's", _private = true)).createChat.fChat) }
        onMain { theirs.send(null, "let me in") }
        idle()
        assertTrue(theirs.sending.isEmpty() && theirs.items.isEmpty())
    }
}
