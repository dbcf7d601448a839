package ai.norsanix.sdk.internal.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Shows the image at [url], scaled by [contentScale]; [onClick] and [onLongClick] handle presses.
 */
@Composable
public expect fun ImageRenderer(
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    url: String,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
)
