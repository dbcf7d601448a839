/*
 * Declares a builder scope for context menus, where item adds any composable row and label adds a
 * clickable row with a title and an optional icon.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal interface ContextMenuScope {
    public fun item(content: @Composable PaddingValues.() -> Unit)

    public fun label(
        enabled: Boolean = true,
        onClick: () -> Unit,
        icon: (@Composable () -> Unit)? = null,
        subtitle: @Composable () -> Unit = {},
        title: @Composable () -> Unit
    )
}
