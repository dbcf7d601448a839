// Stand-in for Android's AndroidView (androidx.compose.ui.viewinterop): the view is made once per composition and
// kept, and an empty Box holds its place. The host reaches the view through its type (GiphyDialogView.current).
package androidx.compose.ui.viewinterop

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil3.PlatformContext

@Composable
fun <T : Any> AndroidView(factory: (PlatformContext) -> T, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    remember { factory(context) }
    Box(modifier)
}
