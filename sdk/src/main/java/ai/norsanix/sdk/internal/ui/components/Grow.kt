/*
 * Adds spacers with weight 1 for Column and Row that fill the leftover space and push later
 * children toward the end.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
public fun ColumnScope.GrowSpacer() {
    Spacer(Modifier.weight(1f))
}

@Composable
public fun RowScope.GrowSpacer() {
    Spacer(Modifier.weight(1f))
}
