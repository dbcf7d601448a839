/*
 * Suspend callback that moves focus to the search field; the requester must already be attached to
 * a composed field, or requestFocus fails.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class SearchFocusRequest(private val focusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}
