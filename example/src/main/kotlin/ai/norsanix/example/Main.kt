package ai.norsanix.example

import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.ui.NorsaNixChatRoot
import androidx.activity.compose.BackDispatcher
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import kotlinx.coroutines.runBlocking

/**
 * Signs in to the chat server (the SDK's setting norsanix.host) with the token from the setting
 * norsanix.token (or NORSANIX_TOKEN), then shows the SDK's screens in a window; Escape goes back.
 */
fun main() {
    // The system property wins over the environment variable; with neither set, the program stops
    // here, before any window opens.
    val token = System.getProperty("norsanix.token") ?: System.getenv("NORSANIX_TOKEN")
        ?: error("no token: set -Dnorsanix.token=... or NORSANIX_TOKEN")
    // Blocks until login finishes or throws, so the window only opens once the user and invites
    // are loaded.
    runBlocking { NorsaNixChat.shared.login(token) }
    application {
        // The back dispatcher is called only on Escape key-up, and its result decides whether the
        // key event counts as consumed.
        Window(
            onCloseRequest = ::exitApplication,
            title = "NorsaNix chat",
            onKeyEvent = { it.key == Key.Escape && it.type == KeyEventType.KeyUp && BackDispatcher.onBackPressed() },
        ) {
            NorsaNixChatRoot()
        }
    }
}
