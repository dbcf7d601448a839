// Stand-in for Android's AndroidView (androidx.compose.ui.viewinterop): the view is made once per composition and
// kept. A view that draws itself with Compose (ComposeContent) shows its content; any other keeps an empty Box.
package androidx.compose.ui.viewinterop

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil3.PlatformContext

/** A stand-in view that draws itself with Compose. */
interface ComposeContent {
    @Composable
    fun Content(modifier: Modifier)
}

@Composable
fun <T : Any> AndroidView(factory: (PlatformContext) -> T, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val view = remember { factory(context) }
    if (view is ComposeContent) view.Content(modifier) else Box(modifier)
}
