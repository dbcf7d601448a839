/*
 * Renders a chat entry row made of a text field with an attachment icon and a circular send
 * button. The typed text lives in one remembered TextFieldValue. The keyboard's Done action and
 * the send button share a single onSend lambda. That lambda captures the text, hides a visible
 * keyboard and waits 300 ms, clears the field, then hands the text to chat.send. The attachment
 * icon hides the keyboard and calls onMedia after the same delay, while the send button's enabled
 * flag and colours follow whether the text is non-blank.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.sdk.internal.actions.send
import ai.norsanix.sdk.internal.ui.components.Pressable
import ai.norsanix.sdk.internal.ui.components.TextInput
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.internal.utils.ui.keyboardAsState
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import dev.icerock.moko.resources.compose.painterResource
import ai.norsanix.chat_sdk.generated.resources.Res
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ChatInput(
    modifier: Modifier = Modifier,
    chat: Chat,
    onMedia: () -> Unit,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // Every coroutine launched from this scope is cancelled when ChatInput leaves the composition,
    // including one still waiting in its delay.
    val composeScope = rememberCoroutineScope()

    var state by remember { mutableStateOf(TextFieldValue()) }
    val keyboardVisible by keyboardAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Blank or whitespace-only text such as "   " is ignored, so Done on an empty field launches
    // nothing.
    val onSend = {
        if (state.text.isNotBlank()) {
            composeScope.launch {
                // clear state
                val text = state.text
                // The hide and the 300 ms wait happen only when the keyboard is reported visible,
                // so a send with the keyboard closed clears and sends at once.
                if (keyboardVisible) {
                    keyboardController?.hide()
                    delay(300) // let the keyboard finish hiding
                }
                // The field is cleared before chat.send runs, so the input is already empty while
                // the message is being sent.
                state = TextFieldValue()

                // execute
                chat.send(null, text)
            }
        }
    }

    Row(
        modifier = modifier.imePadding(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x2)
    ) {
        TextInput(
            modifier = Modifier
                .background(NorsaNix.colorScheme.chatInput, shape = NorsaNix.shapes.medium)
                .padding(NorsaNix.dimens.grid.x3)
                .weight(1f)
                .focusRequester(focusRequester),
            value = state,
            onValueChange = {
                state = it
            },
            placeholder = "Message...",
            keyboardActions = KeyboardActions(onDone = { onSend() }),
            textColor = NorsaNix.colorScheme.onChatInput,
            trailingIcon = {
                Pressable(
                    onClick = {
                        keyboardController?.hide()

                        // let the keyboard finish hiding before opening media
                        composeScope.launch {
                            delay(300)
                            onMedia()
                        }
                    }
                ) {
                    Icon(
                        painter = painterResource(Res.images.file),
                        contentDescription = "attachment",
                    )
                }
            },
        )

        // Recomposition happens only when the text flips between blank and non-blank, not on every
        // keystroke; this flag matches onSend's own blank check.
        val canSend by remember { derivedStateOf { state.text.isNotBlank() } }

        Pressable(
            enabled = canSend,
            onClick = onSend,
        ) {
            // Both colours animate toward primary or surface values each time canSend flips,
            // rather than switching instantly.
            val bgColor by animateColorAsState(
                targetValue = if(canSend) NorsaNix.colorScheme.primary else NorsaNix.colorScheme.surface,
                label = "send button bg color"
            )

            val contentColor by animateColorAsState(
                targetValue = if(canSend) NorsaNix.colorScheme.onPrimary else NorsaNix.colorScheme.onSurfaceVariant,
                label = "send button content color"
            )

            Box(
                modifier = Modifier
                    .background(bgColor, shape = CircleShape)
                    .padding(NorsaNix.dimens.grid.x3),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.images.send),
                    contentDescription = "send message",
                    modifier = Modifier.requiredIconSize(),
                    tint = contentColor,
                )
            }
        }
    }

}

@IPreviews
@Composable
private fun MessageInputPreview() {
    NorsaNixThemeEngine {
        ChatInput(
            chat = Chat("preview", name = "Preview Chat"),
            onMedia = {},
            modifier = Modifier.padding(NorsaNix.dimens.grid.x2),
        )
    }
}
