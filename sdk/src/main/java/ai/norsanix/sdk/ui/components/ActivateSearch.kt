/*
 * Callback that switches the shared header state into active search mode.
 */
package ai.norsanix.sdk.ui.components

internal class ActivateSearch(private val state: HeaderState) : () -> Unit {
    override fun invoke() {
        state.searchActive = true
    }
}
