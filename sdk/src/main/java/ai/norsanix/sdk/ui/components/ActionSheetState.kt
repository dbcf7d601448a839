package ai.norsanix.sdk.ui.components

import androidx.compose.material.ModalBottomSheetState

/**
 * Drives a modal bottom sheet; [show] and [hide] suspend until the sheet's animation ends.
 */
public open class ActionSheetState(internal val sheetState: ModalBottomSheetState) {
    /**
     * Read straight from the wrapped sheet state on each access.
     */
    public val isVisible: Boolean get() = sheetState.isVisible

    public suspend fun show(): Unit = sheetState.show()

    public suspend fun hide(): Unit = sheetState.hide()
}
