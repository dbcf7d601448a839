/*
 * Draws a full-screen fallback screen: a header carrying the given title and back action, followed
 * by a fixed not-found message inset 32dp, using the theme's h2 font and onBackground color. The
 * private preview renders it inside the theme engine with a no-op back.
 */
package ai.norsanix.sdk.internal.navigation.ui

import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.components.Header
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun NotFound(what: String? = "Page", back: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        Header(what, back = back)
        Column(
            modifier = Modifier
                .padding(32.dp)
        ) {
            Text(
                "The page you were looking for could not be found",
                style = NorsaNix.fonts.h2,
                color = NorsaNix.colorScheme.onBackground
            )
        }
    }
}

@IPreviews
@Composable
private fun NotFoundPreview() {
    NorsaNixThemeEngine {
        // The trailing lambda binds to back, so the title keeps its "Page" default.
        NotFound {}
    }
}
