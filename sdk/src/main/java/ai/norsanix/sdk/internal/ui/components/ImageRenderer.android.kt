/*
 * Android implementation of ImageRenderer: loads the image at url through Coil with a crossfade
 * and makes it respond to taps and long presses through the caller's modifier.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

/**
 * The opt-in covers combinedClickable; the image always takes taps, which do nothing when onClick
 * is null, while a null onLongClick leaves long presses unhandled.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
public actual fun ImageRenderer(
    modifier: Modifier,
    contentDescription: String?,
    contentScale: ContentScale,
    url: String,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
) {
    // Coil's request builder needs an Android Context, read here from the composition.
    val ctx = LocalContext.current
    val request =
        ImageRequest.Builder(ctx)
            .data(url)
            .crossfade(true)
            .build()

    // Render with Coil; the image handles both click and long click
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier.combinedClickable(
            onClick = { onClick?.invoke() },
            onLongClick = onLongClick,
        ),
        onError = { it.result.throwable.printStackTrace() },
        contentScale = contentScale,
    )
}
