/*
 * Suspend callback that hides the media action sheet; it ignores the coroutine scope argument.
 */
package ai.norsanix.sdk.ui.components

import kotlinx.coroutines.CoroutineScope

internal class MediaActionSheetHide(private val state: MediaActionSheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.hide()
    }
}
