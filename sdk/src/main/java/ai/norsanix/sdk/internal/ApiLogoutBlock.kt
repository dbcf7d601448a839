/*
 * A suspending block that ignores the scope it is given and calls API.onLogout.
 */
package ai.norsanix.sdk.internal

import kotlinx.coroutines.CoroutineScope

internal class ApiLogoutBlock : suspend (CoroutineScope) -> Unit by {
    API.onLogout()
}
