/*
 * Collects overflow menu entries as composable lambdas for a menu host to draw later. item stores
 * raw content, and label wraps a Material3 DropdownMenuItem that uses the theme's onBackground
 * text color. Choosing a label runs its own click handler and then onDismissRequest.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.OverflowMenuScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable

internal class OverflowMenuScopeImpl(
    private val onDismissRequest: (() -> Unit),
) : OverflowMenuScope {
    /**
     * Filled in call order by item and label; this class never reads or clears it.
     */
    val items = mutableListOf<@Composable (PaddingValues) -> Unit>()

    override fun item(content: @Composable (PaddingValues) -> Unit) {
        items += content
    }

    override fun label(
        enabled: Boolean,
        onClick: () -> Unit,
        icon: @Composable (() -> Unit)?,
        subtitle: @Composable (() -> Unit),
        title: @Composable (() -> Unit),
    ) = item {
        DropdownMenuItem(
            enabled = enabled,
            colors =
                MenuDefaults.itemColors(textColor = NorsaNix.colorScheme.onBackground),
            text = title,
            onClick = {
                onClick()
                onDismissRequest()
            },
            leadingIcon = icon,
        )
    }
}
