/*
 * Text field change handler that stores each edited TextFieldValue, with its text and selection,
 * as the header's search query.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.ui.text.input.TextFieldValue

internal class HeaderSearchQueryChanged(private val state: HeaderState) : (TextFieldValue) -> Unit {
    override fun invoke(query: TextFieldValue) {
        state.searchQuery = query
    }
}
