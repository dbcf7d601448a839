/*
 * Two composables that draw a search input with the Search keyboard action, a "Search..."
 * placeholder while the text is empty, and an optional trailing clear icon. SearchField is driven
 * by a caller-held TextFieldValue: each edit goes out through onValueChanged and only comes back
 * through the next value. SearchField2 edits a caller-owned TextFieldState directly and empties
 * that state itself when the clear icon is pressed. In both, the IME Search action calls onSearch,
 * and showClear is set by the caller rather than derived from the text.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.R
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * Pressing clear only calls onClear; the shown text stays until the caller passes a new value, for
 * example an empty TextFieldValue.
 */
@Composable
internal fun SearchField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    textColor: Color = NorsaNix.colorScheme.onBackground,
    showClear: Boolean = false,
    onSearch: () -> Unit = {},
    onClear: () -> Unit = {}
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = modifier,
        textStyle = TextStyle.Default.copy(color = textColor),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = remember(onSearch) { {
                // Wrapping in remember(onSearch) keeps one lambda instance across recompositions
                // until a different onSearch is passed.
                onSearch()
            } }
        ),
        cursorBrush = SolidColor(NorsaNix.colorScheme.primary),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text area all width not taken by the icon, so the icon
                // stays at the row's end; TopStart puts the placeholder and the field at the same
                // origin.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The placeholder depends only on value.text, so typing "a" hides it and
                    // deleting back to "" shows it again.
                    if (value.text.isEmpty()) {
                        // Drawn before innerTextField, so the editable text and cursor paint over
                        // the placeholder.
                        Text(
                            "Search...",
                            style = NorsaNix.fonts.caption1,
                            color = NorsaNix.colorScheme.onChatInput
                        )
                    }

                    // BasicTextField's decoration box must call innerTextField, or no editable
                    // text appears.
                    innerTextField()
                }

                if (showClear) {
                    // Keyed on onClear, the click lambda is rebuilt only when the caller passes a
                    // new callback.
                    Pressable(onClick = remember(onClear) { {
                        onClear()
                    } }) {
                        Icon(
                            modifier = Modifier.size(16.dp),
                            painter = painterResource(R.drawable.busds_close),
                            tint = NorsaNix.colorScheme.onChatInput,
                            contentDescription = "Clear"
                        )
                    }
                }
            }
        }
    )
}

/**
 * Opts in to ExperimentalFoundationApi for the state-based BasicTextField with a decorator.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SearchField2(
    modifier: Modifier = Modifier,
    state: TextFieldState,
    showClear: Boolean = false,
    textColor: Color = NorsaNix.colorScheme.onBackground,
    onSearch: () -> Unit = {},
    onClear: () -> Unit = {}
) {
    // Edits are written straight into state, so there is no value-change callback to forward.
    BasicTextField(
        state = state,
        modifier = modifier,
        textStyle = TextStyle.Default.copy(color = textColor),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        onKeyboardAction = { onSearch() },
        cursorBrush = SolidColor(NorsaNix.colorScheme.primary),
        decorator = object : TextFieldDecorator {
            @Composable
            override fun Decoration(innerTextField: @Composable () -> Unit) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // Here the field is drawn first, so the placeholder paints on top of it.
                        innerTextField()
                        // Reading state.text during composition makes the placeholder recompose as
                        // the text changes.
                        if (state.text.isEmpty()) {
                            Text(
                                "Search...",
                                style = NorsaNix.fonts.caption1,
                                color = NorsaNix.colorScheme.onChatInput
                            )
                        }
                    }

                    if (showClear) {
                        // The text is cleared before onClear runs, so the callback already sees an
                        // empty state; the key includes state so a new state object gets a new
                        // lambda.
                        Pressable(onClick = remember(state, onClear) { {
                            state.clearText()
                            onClear()
                        } }) {
                            Icon(
                                modifier = Modifier.size(16.dp),
                                painter = painterResource(R.drawable.busds_close),
                                tint = NorsaNix.colorScheme.onChatInput,
                                contentDescription = "Clear"
                            )
                        }
                    }

                }

            }

        }
    )
}
