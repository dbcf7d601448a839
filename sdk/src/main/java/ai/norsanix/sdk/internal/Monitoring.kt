/*
 * Prints SDK log, info, warning, error and critical messages to standard output only when
 * SdkConfig's debug flag is true. Message variants print the text, a space, then the data entries
 * joined by commas, or nothing after the space when data is null.
 */
package ai.norsanix.sdk.internal

import ai.norsanix.sdk.SdkConfig

/**
 * Monitoring/logging wrapper.
 */
object Monitoring {
    /**
     * Read once when the object is first used, so later changes to the config value are not picked
     * up.
     */
    private val printLogs: Boolean = SdkConfig.DEBUG

    /**
     * Prints even when logging is off, reporting the flag's value.
     */
    fun setup() {
        println("Monitoring :: printLogs=$printLogs")
    }

    fun error(message: String, data: Map<String, Any>? = null) {
        if (printLogs) {
            println("$message ${data?.entries?.joinToString() ?: ""}")
        }
    }

    fun error(error: Throwable, message: String? = null) {
        if (printLogs) {
            message?.let { println(it) }
            println(error.stackTraceToString())
        }
    }

    fun log(message: String, data: Map<String, Any>? = null) {
        if (printLogs) {
            println("$message ${data?.entries?.joinToString() ?: ""}")
        }
    }

    fun info(message: String, data: Map<String, Any>? = null) {
        if (printLogs) {
            println("$message ${data?.entries?.joinToString() ?: ""}")
        }
    }

    fun warning(message: String, data: Map<String, Any>? = null) {
        if (printLogs) {
            println("$message ${data?.entries?.joinToString() ?: ""}")
        }
    }

    fun critical(message: String, data: Map<String, Any>? = null) {
        if (printLogs) {
            println("$message ${data?.entries?.joinToString() ?: ""}")
        }
    }
}
