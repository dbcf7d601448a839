/*
 * Builds HTTP and WebSocket base URLs for SdkConfig's host, adding "s" to both schemes when SSL is
 * on.
 */
package ai.norsanix.sdk.internal

import ai.norsanix.sdk.SdkConfig

/**
 * Server configuration.
 */
object Server {
    val host: String = SdkConfig.HOST
    val ssl: Boolean = SdkConfig.SSL
    val http: String = "http${if (ssl) "s" else ""}://$host"
    val ws: String = "ws${if (ssl) "s" else ""}://$host"
}
