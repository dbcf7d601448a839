/*
 * A callable object that passes every message it receives to Monitoring.log unchanged.
 */
package ai.norsanix.sdk.internal

internal object ApiClientLogger : (String) -> Unit by { msg ->
    Monitoring.log(msg)
}
