/*
 * Composable header button that opens the overflow menu when tapped and shows the shared overflow
 * icon.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class HeaderOverflowButton(private val expanded: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Without keys, remember keeps the first callback it creates across recompositions, so
        // HeaderButton gets a stable onClick.
        HeaderButton(
            onClick = remember { ExpandOverflowMenu(expanded) },
            content = HeaderSingletons.overflowIcon
        )
    }
}
