/*
 * Checks blocking and muting hank through UserDetailsState, built from the store's user, with the
 * toggles run on the main thread and the results checked after idle.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.TestServer.ME
import ai.norsanix.sdk.TestServer.client
import ai.norsanix.sdk.TestServer.idle
import ai.norsanix.sdk.TestServer.onMain
import ai.norsanix.sdk.TestServer.server
import ai.norsanix.sdk.TestServer.store
import ai.norsanix.sdk.internal.state.user
import ai.norsanix.sdk.ui.views.UserDetailsState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class UserActionsTest {
    @Before
    fun setUp() = TestServer.signIn()

    @Test
    fun blockAndMuteToggle() {
        client("hank")
        val state = UserDetailsState(onMain { store.user("hank") })
        // A second tap while the first toggle is in flight is ignored.
        onMain { state.toggleBlock(); state.toggleBlock(); state.toggleMute() }
        // Right after the taps, the state already shows block and mute, and the user's blocking
        // flag is set.
        assertTrue(state.isBlocked && state.isMuted && state.user.blocking)
        idle()
        assertFalse(state.user.blocking || state.user.togglingMute)
        assertTrue(ME to "hank" in server.data.blocks && ME to "hank" in server.data.mutes)
        // Once idle, both in-flight flags are clear, and the block and the mute appear on the
        // server and in the store's settings.
        assertTrue("hank" in store.settings.blocked && "hank" in store.settings.muted)

        onMain { state.toggleBlock() }
        idle()
        // A further toggle unblocks hank both locally and on the server.
        assertEquals(false to false, state.isBlocked to (ME to "hank" in server.data.blocks))
        assertFalse("hank" in store.settings.blocked)
    }
}
