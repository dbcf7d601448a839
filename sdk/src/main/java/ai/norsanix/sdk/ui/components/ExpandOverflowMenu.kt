/*
 * Opens the overflow menu by setting the expanded flag it was given to true.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.runtime.MutableState

internal class ExpandOverflowMenu(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
