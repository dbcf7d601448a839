package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.ui.components.ImageRenderer
import ai.norsanix.sdk.internal.ui.components.OnlineStatusIndicator
import ai.norsanix.sdk.internal.ui.theme.LocalNorsaNixColorPalette
import ai.norsanix.sdk.state.OnlineStatus
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The size of the whole avatar; the status dot and remove badge are placed on its corners.
 */
enum class AvatarSize(val dp: Dp) {
    Small(32.dp),
    Medium(48.dp),
    Large(96.dp),
}

/**
 * A round avatar of [size]: the image of [type] on [color], or its empty state tinted with
 * [contentColor] when there is no URL (a channel shows its first URL). A user's known status shows
 * at the bottom end, and [isDelete] marks the avatar as removable. [type] defaults to [user]'s
 * image and status, or else to [url].
 */
@Composable
fun Avatar(
    modifier: Modifier = Modifier,
    size: AvatarSize = AvatarSize.Medium,
    color: Color = NorsaNix.colorScheme.surface,
    contentColor: Color = NorsaNix.colorScheme.caption,
    url: String? = null,
    user: User? = null,
    isDelete: Boolean = false,
    type: AvatarType = user?.let { AvatarType.User(it.avatar, it.status) } ?: AvatarType.User(url),
) = Box(modifier.size(size.dp)) {
    // A channel shows only its first URL; an empty list gives null and the empty state.
    val image = when (type) {
        is AvatarType.User -> type.url?.toString()
        is AvatarType.Channel -> type.urls.firstOrNull()
    }
    Box(Modifier.fillMaxSize().clip(CircleShape).background(color), contentAlignment = Alignment.Center) {
        // A blank URL counts as none, like null.
        if (!image.isNullOrBlank()) {
            ImageRenderer(Modifier.fillMaxSize(), contentScale = ContentScale.Crop, url = image)
            // The renderer takes every tap; this cover takes them first, so they reach the
            // caller's clickable around the avatar.
            Box(Modifier.fillMaxSize().pointerInput(Unit) {})
        } else {
            // The icon covers half the circle; nothing shows when the type has no empty state.
            type.getEmptyState()?.let { Icon(it, null, Modifier.fillMaxSize(0.5f), tint = contentColor) }
        }
    }
    // Drawn outside the clipped circle, so the dot is not cut off at its edge.
    if (type is AvatarType.User && type.status != OnlineStatus.Unknown) {
        OnlineStatusIndicator(Modifier.align(Alignment.BottomEnd), type.status)
    }
    // Drawn last so it sits on top; the badge is a third of the avatar, e.g. 16 dp for Medium, and
    // the 2 dp padding keeps the cross inside the red disc.
    if (isDelete) Icon(
        Icons.Default.Close,
        "remove",
        Modifier.align(Alignment.TopEnd).size(size.dp / 3)
            .background(LocalNorsaNixColorPalette.current.red._500, CircleShape).padding(2.dp),
        tint = Color.White,
    )
}
