/*
 * Holds fixed search options plus Compose-observable search state, so writing searchQuery or
 * searchActive recomposes whatever reads them.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue

public class HeaderState(
    public val showSearch: Boolean = false,
    public val showSearchClear: Boolean = false,
    isSearchActive: Boolean = false,
) {
    public var searchQuery: TextFieldValue by mutableStateOf(TextFieldValue())

    /**
     * isSearchActive only sets the starting value; later changes are made through this property.
     */
    public var searchActive: Boolean by mutableStateOf(isSearchActive)
}
