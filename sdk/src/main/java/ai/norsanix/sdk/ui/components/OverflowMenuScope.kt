package ai.norsanix.sdk.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Builder for a header's overflow menu; entries show in the order they are added.
 */
public interface OverflowMenuScope {
    /** Any content, given the menu's item padding. */
    public fun item(content: @Composable (PaddingValues) -> Unit)

    /** A menu entry; choosing it runs [onClick] and closes the menu. */
    public fun label(
        enabled: Boolean = true,
        onClick: () -> Unit,
        icon: (@Composable () -> Unit)? = null,
        subtitle: @Composable () -> Unit = {},
        title: @Composable () -> Unit,
    )
}
