// Stand-in for androidx.activity.compose.BackHandler: handlers register with BackDispatcher, which the host
// (a key binding, a test) calls as the system back button.
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

internal class BackCallback(var enabled: Boolean, var onBack: () -> Unit)

object BackDispatcher {
    internal val callbacks = mutableListOf<BackCallback>()

    /** Gives the back press to the innermost (last registered) enabled handler; false when none takes it. */
    fun onBackPressed(): Boolean {
        val callback = callbacks.lastOrNull { it.enabled } ?: return false
        callback.onBack()
        return true
    }
}

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val callback = remember { BackCallback(enabled, onBack) }
    SideEffect {
        callback.enabled = enabled
        callback.onBack = onBack
    }
    DisposableEffect(callback) {
        BackDispatcher.callbacks += callback
        onDispose { BackDispatcher.callbacks -= callback }
    }
}
