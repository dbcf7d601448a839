package ai.norsanix.sdk

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.ApiLogoutBlock
import ai.norsanix.sdk.internal.ApiSubscribeBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's entry point: one shared instance whose scope runs the SDK's work on the main thread.
 */
class NorsaNixChat private constructor() {
    /**
     * SupervisorJob keeps the scope alive when one launched job fails, so a failed session does
     * not block later launches.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The live subscriptions of the signed-in user. */
    internal var session: Job? = null

    /**
     * Signs in with [token] (which names the user on the server): any previous session ends, the
     * user, memberships and invites are loaded, then live updates start. Throws if a load fails.
     */
    suspend fun login(token: String) {
        // Ends any earlier session and resets the store before the new token is set, so old data
        // never mixes with the new user's.
        API.onLogout()
        API.token = token
        // The loads run in turn. If one throws, login stops before the session starts, and the
        // token stays set.
        API.me()
        API.invites()
        // Subscriptions start only after both loads succeed.
        session = scope.launch(block = ApiSubscribeBlock())
    }

    /** Signs out: clears the token, the session and the store. */
    fun logout() {
        // Returns at once; the clearing runs later on the main thread.
        scope.launch(block = ApiLogoutBlock())
    }

    companion object {
        val shared = NorsaNixChat()
    }
}
