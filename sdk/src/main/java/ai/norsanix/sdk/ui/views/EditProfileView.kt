/*
 * Renders a profile-editing screen as a vertically scrolling, horizontally centred list with a
 * tappable circular avatar above a single-line username field. Both controls read from the passed
 * EditProfileState and write straight back to it. The picker result goes to selectedImage and each
 * edit replaces textState. The avatar keeps showing state.userImage, with a camera image passed as
 * its empty placeholder.
 */
package ai.norsanix.sdk.ui.views

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.ui.components.TextInput
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.Avatar
import ai.norsanix.sdk.ui.components.AvatarSize
import ai.norsanix.sdk.ui.components.AvatarType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.mohamedrejeb.calf.picker.FilePickerFileType
import com.mohamedrejeb.calf.picker.FilePickerSelectionMode
import com.mohamedrejeb.calf.picker.rememberFilePickerLauncher
import dev.icerock.moko.resources.compose.painterResource

@Composable
fun EditProfileView(state: EditProfileState) {
    // The launcher is remembered across recompositions and accepts one image; onResult keeps only
    // the first file, so an empty result sets selectedImage to null.
    val pickerLauncher =
        rememberFilePickerLauncher(
            type = FilePickerFileType.Image,
            selectionMode = FilePickerSelectionMode.Single,
            onResult = { files -> state.selectedImage = files.firstOrNull() },
        )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(NorsaNix.dimens.inset),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            // The avatar is clipped to a circle before clickable is applied, so the press
            // indication is drawn inside the circle.
            Avatar(
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .clickable(onClick = { pickerLauncher.launch() }),
                size = AvatarSize.Large,
                type =
                    AvatarType.User(
                        url = state.userImage,
                        empty = painterResource(Res.images.camera),
                    ),
            )
        }
        item {
            // The field is controlled: it shows state.textState, and onValueChange writes each
            // edit back there, so typed text appears only once the state holds it.
            TextInput(
                modifier = Modifier.fillMaxWidth().padding(top = NorsaNix.dimens.grid.x6),
                placeholder = "Username",
                maxLines = 1,
                value = state.textState,
                onValueChange = { state.textState = it },
                style = NorsaNix.fonts.body2,
                placeholderColor = NorsaNix.colorScheme.caption,
            )
        }
    }
}
