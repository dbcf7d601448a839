/*
 * Logs each error of an Apollo response; an error whose message equals "login required" calls
 * API.onLogout.
 */
package ai.norsanix.sdk.internal

import com.apollographql.apollo3.api.ApolloResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApiLoginErrorHandler : suspend (ApolloResponse<*>) -> Unit by {
    it.errors?.forEach { err ->
        Monitoring.log("Got error ${err.message}")
        if (err.message == "login required") {
            // onLogout runs on the main dispatcher, once for each matching error, while the caller
            // suspends until it returns.
            withContext(Dispatchers.Main) {
                API.onLogout()
            }
        }
    }
}
