/*
 * Supplies the divider used between pager list items, drawn in the NorsaNix theme's caption color.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

object PagerListDefaults {

    @Composable
    fun Divider() {
        Divider(
            color = NorsaNix.colorScheme.caption
        )
    }
}
