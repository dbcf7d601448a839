/*
 * Wraps a basic text field in the theme's font, text colour and primary-coloured cursor, and draws
 * the placeholder and trailing icon through its decoration box. Typing only reaches the caller
 * through onValueChange, and the field shows whatever value the caller passes back. A maxLines of
 * 1 also puts the field in single-line mode.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.theme.FontStyle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Controlled text field: the caller owns [value]. The placeholder shows while the text is empty;
 * the keyboard's action key is Done (on desktop, Enter in a one-line field).
 */
@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String? = null,
    style: FontStyle = NorsaNix.fonts.body1,
    textColor: Color = NorsaNix.colorScheme.onBackground,
    placeholderColor: Color = NorsaNix.colorScheme.caption,
    maxLines: Int = Int.MAX_VALUE,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailingIcon: (@Composable () -> Unit)? = null,
) = BasicTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    textStyle = style.asTextStyle().copy(color = textColor),
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions = keyboardActions,
    singleLine = maxLines == 1,
    maxLines = maxLines,
    cursorBrush = SolidColor(NorsaNix.colorScheme.primary),
    decorationBox = { innerTextField ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the text area all the width the trailing icon leaves, so the icon
            // stays at the row's end.
            Box(Modifier.weight(1f)) {
                // Reads the caller's value, so the placeholder goes away once the caller accepts
                // the first character.
                if (value.text.isEmpty() && placeholder != null) {
                    // One line, so a long placeholder ends in an ellipsis instead of making the
                    // field taller.
                    Text(placeholder, style = style, color = placeholderColor, maxLines = 1)
                }
                // Drawn after the placeholder in the same Box, so the input and cursor sit on top
                // of it.
                innerTextField()
            }
            trailingIcon?.invoke()
        }
    },
)
