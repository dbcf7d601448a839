/*
 * Callback that closes the overflow menu by writing false into the expanded flag it was given.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.runtime.MutableState

internal class CollapseOverflowMenu(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
