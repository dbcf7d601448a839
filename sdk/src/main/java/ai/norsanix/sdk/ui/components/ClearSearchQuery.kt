/*
 * Callback that empties the header's search query by replacing it with a default TextFieldValue,
 * which also resets the selection.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.ui.text.input.TextFieldValue

internal class ClearSearchQuery(private val state: HeaderState) : () -> Unit {
    override fun invoke() {
        state.searchQuery = TextFieldValue()
    }
}
