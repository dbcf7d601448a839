/*
 * Action sheet state bound to a chat, so sheet actions such as file uploads can send into it; it
 * can only be built inside the module.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.state.Chat
import androidx.compose.material.ModalBottomSheetState

public class MediaActionSheetState internal constructor(
    internal val chat: Chat,
    sheetState: ModalBottomSheetState,
) : ActionSheetState(sheetState)
