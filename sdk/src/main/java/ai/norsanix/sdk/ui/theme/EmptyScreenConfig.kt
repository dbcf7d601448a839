/*
 * Describes the content of an empty messages or chats screen: an optional image built inside
 * composition and an optional caption, with each subclass fixing its EmptyScreenType.
 */
package ai.norsanix.sdk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

sealed class EmptyScreenConfig(
    open val image: @Composable () -> ImageVector? = { null },
    open val caption: String? = null,
    val type: EmptyScreenType
) {
    // Overriding image and caption lets data-class equality, copy and toString cover both fields.
    data class Messages(
        override val image: @Composable () -> ImageVector? = { null },
        override val caption: String? = null
    ) : EmptyScreenConfig(image, caption, EmptyScreenType.Messages)

    data class Chats(
        override val image: @Composable () -> ImageVector? = { null },
        override val caption: String? = null
    ) : EmptyScreenConfig(image, caption, EmptyScreenType.Chats)
}
