package ai.norsanix.sdk

/**
 * The SDK's settings, each from the system property norsanix.<name> or else the environment
 * variable NORSANIX_<NAME>. Read on every access; Server and Monitoring keep the value they first
 * see.
 */
object SdkConfig {
    /**
     * The environment name is the uppercased setting, so host becomes NORSANIX_HOST. Booleans read
     * null as false, and only "true" in any case counts as true.
     */
    private fun setting(name: String): String? =
        System.getProperty("norsanix.$name") ?: System.getenv("NORSANIX_${name.uppercase()}")

    /** Prints the SDK's logs (norsanix.debug). */
    val DEBUG: Boolean get() = setting("debug").toBoolean()

    /** The chat server as host:port (norsanix.host). */
    val HOST: String get() = setting("host") ?: "localhost:8080"

    /** https and wss instead of http and ws (norsanix.ssl). */
    val SSL: Boolean get() = setting("ssl").toBoolean()
}
