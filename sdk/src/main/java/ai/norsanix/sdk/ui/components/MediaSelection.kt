/*
 * Callback that writes the chosen media kind into shared state and replaces any earlier choice; it
 * never writes null.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.runtime.MutableState

internal class MediaSelection(private val media: MutableState<Media?>) : (Media) -> Unit {
    override fun invoke(selected: Media) {
        media.value = selected
    }
}
