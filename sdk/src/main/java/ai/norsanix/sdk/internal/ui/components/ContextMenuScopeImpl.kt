/*
 * Collects menu rows as composable lambdas in the order they are added. Each label call becomes a
 * DropdownMenuItem styled with the NorsaNix background text color, and clicking it runs the
 * caller's action and then onDismissRequest.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable

internal class ContextMenuScopeImpl(
    private val onDismissRequest: () -> Unit
) : ContextMenuScope {
    /**
     * This class only stores the rows. Whatever reads items renders them and supplies the
     * PaddingValues receiver.
     */
    val items = mutableListOf<@Composable PaddingValues.() -> Unit>()

    override fun item(content: @Composable PaddingValues.() -> Unit) {
        items.add(content)
    }

    override fun label(
        enabled: Boolean,
        onClick: () -> Unit,
        icon: (@Composable () -> Unit)?,
        subtitle: @Composable () -> Unit,
        title: @Composable () -> Unit
    ) = item {
        val colors =
            MenuDefaults.itemColors(
                textColor = NorsaNix.colorScheme.onBackground
            )

        DropdownMenuItem(
            text = title,
            onClick = {
                onClick()
                onDismissRequest()
            },
            leadingIcon = icon,
            enabled = enabled,
            colors = colors,
        )
    }

}
