/*
 * The screen renders a CreateChatState it does not own and writes user input straight back into
 * it. The text fields edit the state's TextFieldState objects in place, picking an image replaces
 * state.upload, and the switch writes state._private. The save action hands openInvite and back to
 * exec, which decides what happens next. While state.executing is true, an overlay is drawn above
 * the form. The only branch of its own is the title, chosen by whether state.chat is null.
 */
package ai.norsanix.sdk.internal.navigation.ui

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.state.Upload
import ai.norsanix.sdk.internal.ui.components.ProgressOverlay
import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.Avatar
import ai.norsanix.sdk.ui.components.AvatarSize
import ai.norsanix.sdk.ui.components.AvatarType
import ai.norsanix.sdk.ui.components.Header
import ai.norsanix.sdk.ui.components.HeaderDefaults
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.mohamedrejeb.calf.picker.FilePickerFileType
import com.mohamedrejeb.calf.picker.FilePickerSelectionMode
import com.mohamedrejeb.calf.picker.rememberFilePickerLauncher
import dev.icerock.moko.resources.compose.painterResource

/**
 * The form that creates a chat, or edits [CreateChatState.chat]: the image (uploaded as soon as it
 * is picked), name, description and the private switch; save runs [CreateChatState.exec].
 */
@Composable
internal fun CreateChatView(state: CreateChatState, openInvite: (Chat) -> Unit, back: () -> Unit) {
    // One image at most. A cancelled pick yields no file and leaves the current upload in place.
    val picker = rememberFilePickerLauncher(FilePickerFileType.Image, FilePickerSelectionMode.Single) { files ->
        files.firstOrNull()?.let { state.upload = Upload(file = it) }
    }
    Box {
        Column(Modifier.fillMaxSize()) {
            // A null chat means creating a chat; any other value means editing it.
            Header(if (state.chat == null) "New Chat" else "Edit Chat", back = back, actions = {
                HeaderDefaults.SaveAction { state.exec(openInvite, back) }
            })
            Column(
                Modifier.padding(NorsaNix.dimens.inset),
                verticalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x4),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // clip comes before clickable so the tap and its ripple stay inside the circle.
                Avatar(
                    modifier = Modifier.clip(CircleShape).clickable { picker.launch() }.semantics { contentDescription = "chat image" },
                    size = AvatarSize.Large,
                    type = AvatarType.User(
                        url = state.upload?.file ?: state.image?.ifEmpty { null },
                        empty = painterResource(Res.images.camera),
                    ),
                )
                // Typing edits the TextFieldState directly; no change callback is needed.
                FormField("Name", state.name)
                FormField("Description", state.description)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Private", modifier = Modifier.weight(1f))
                    // The switch writes through to the state; nothing is kept locally.
                    Switch(checked = state._private, onCheckedChange = { state._private = it })
                }
            }
        }
        // Drawn last in the Box so it sits above the whole form while exec runs.
        ProgressOverlay(visible = state.executing)
    }
}

/**
 * A caption label over a filled, full-width text field.
 */
@Composable
private fun FormField(label: String, state: TextFieldState) = Column(Modifier.fillMaxWidth()) {
    Text(label, style = NorsaNix.fonts.caption1, color = NorsaNix.colorScheme.caption)
    // background comes before padding, so the grid.x3 padding falls inside the filled shape.
    BasicTextField(
        state = state,
        modifier = Modifier.fillMaxWidth()
            .background(NorsaNix.colorScheme.chatInput, NorsaNix.shapes.medium)
            .padding(NorsaNix.dimens.grid.x3),
        textStyle = NorsaNix.fonts.body1.asTextStyle().copy(color = NorsaNix.colorScheme.onChatInput),
        cursorBrush = SolidColor(NorsaNix.colorScheme.primary),
    )
}
