/*
 * Shows one line of text that cross-fades between a read-only label with an edit icon and a
 * single-line input with a check icon. The caller owns both the text value and the isEditing flag,
 * and this component never changes the flag itself. Tapping the label calls onStartEditing, typing
 * reports through onValueChanged, and the check icon or the keyboard Done action calls
 * onEditComplete.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.utils.ui.unboundedClickable
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.TextFieldValue
import dev.icerock.moko.resources.compose.painterResource

@Composable
internal fun EditableTextLabel(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    placeholder: String,
    isEditing: Boolean,
    onStartEditing: () -> Unit,
    onEditComplete: () -> Unit
) {
    // Remembered outside AnimatedContent so one requester survives mode switches. It is attached
    // only to the input, so focus requests always target that field.
    val focusRequester: FocusRequester = remember { FocusRequester() }
    // Keyed on isEditing, and the lambda receives the target state. During a fade both branches
    // can be composed at once.
    AnimatedContent(isEditing, transitionSpec = {
        fadeIn() togetherWith fadeOut()
    }, modifier = modifier) { editing ->
        if (editing) {
            TextInput(
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                placeholder = placeholder,
                maxLines = 1,
                style = NorsaNix.fonts.body2,
                textColor = NorsaNix.colorScheme.primary,
                value = value,
                onValueChange = onValueChanged,
                trailingIcon = {
                    Icon(
                        painter = painterResource(Res.images.check),
                        contentDescription = "Save name change",
                        modifier = Modifier.size(NorsaNix.dimens.staticGrid.x4).unboundedClickable(
                            onClick = onEditComplete
                        ),
                        tint = NorsaNix.colorScheme.primary
                    )
                },
                keyboardActions = KeyboardActions(
                    onDone = { onEditComplete() }
                )
            )
            // Focus the input as soon as editing starts
            LaunchedEffect(Unit) {
                // Keyed on Unit, this runs each time the editing branch enters composition. Every
                // new edit session therefore re-focuses the input.
                focusRequester.requestFocus()
            }
        } else {
            // An empty value shows only the edit icon, because placeholder is used solely by the
            // input.
            val label = value.text
            // The whole row is the tap target, not just the icon.
            Row(
                Modifier.fillMaxWidth().clickable { onStartEditing() },
                Arrangement.spacedBy(NorsaNix.dimens.grid.x2, Alignment.CenterHorizontally),
                Alignment.CenterVertically
            ) {
                Text(
                    text = label,
                    style = NorsaNix.fonts.h3,
                    color = NorsaNix.colorScheme.onBackground
                )
                // A null contentDescription marks the icon as decorative beside the label text.
                Icon(
                    painter = painterResource(Res.images.edit_outlined),
                    contentDescription = null,
                    tint = NorsaNix.colorScheme.primary
                )
            }
        }
    }
}
