/*
 * Renders a tappable summary of a message's reply thread: the chat name prefixed with "#", the
 * members' usernames, then each reply as a ChatMessage, closed by a full-width band. Taps on the
 * padded block report the parent message through onPress, while user taps inside replies go to
 * onPressUser. The preview renders it with Message.dummy inside the theme.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.state.usernames
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.components.ChatMessage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RepliesView(
    message: Message,
    modifier: Modifier = Modifier,
    onPress: (message: Message) -> Unit,
    onPressUser: (user: User) -> Unit
) {
    // The outer Column keeps the band outside the clickable area, so tapping the band never calls
    // onPress.
    Column {
        Column(
            modifier = modifier.clickable {
                onPress(message)
            }.padding(
                start = 16.dp,
                end = 0.dp,
                top = 12.dp,
                bottom = 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "#${message.chat.name ?: ""}",
                style = NorsaNix.fonts.h3,
                color = NorsaNix.colorScheme.onBackground
            )
            Text(
                text = usernames(message.chat.members.map { it.user }),
                style = NorsaNix.fonts.body1,
                color = NorsaNix.colorScheme.caption
            )
            // A plain loop in a Column composes every reply at once, not lazily.
            for (msg in message.replies.items) {
                ChatMessage(
                    message = msg,
                    onPressUser = onPressUser,
                    onClick = {}
                )
            }
            Space(24f)
        }
        // A 20dp band in the border colour at half opacity closes the block.
        Spacer(
            Modifier
                .background(NorsaNix.colorScheme.border.copy(alpha = 0.5f))
                .height(20.dp)
                .fillMaxWidth()
        )
    }
}

// #region Preview

@IPreviews
@Composable
private fun RepliesViewPreview() {
    NorsaNixThemeEngine {
        RepliesView(
            message = Message.dummy,
            modifier = Modifier,
            onPress = {},
            onPressUser = {}
        )
    }
}

// #endregion
