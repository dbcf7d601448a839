/*
 * Shows a row of recently used reaction emojis from the chat store's settings, each a tappable
 * circle that passes its emoji to onEmoji, followed by a plus button. The current reaction is
 * ringed, and tapping the plus swaps the whole row for EmojiKeyboard via local remembered state.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.icerock.moko.resources.compose.painterResource

@Composable
fun EmojiKeyboard(onEmoji: (String) -> Unit = {}) {
    // Renders nothing.
}

@Composable
fun EmojiBar(current: String? = null, onEmoji: (String) -> Unit = {}) {
    // Remembered flag; once set to true, the row is replaced by EmojiKeyboard, and nothing in this
    // code sets it back.
    var keyboard by remember { mutableStateOf(false) }

    // A current reaction missing from the list goes to the front and the last entry is dropped, so
    // the count stays the same: [a, b, c] with d gives [d, a, b]. On an empty list, the added
    // entry is removed again.
    val emojis = NorsaNixChatStore.current.settings.lastUsedReactions.toMutableList().apply {
        if (current != null && !contains(current)) {
            add(0, current)
            removeLast()
        }
    }

    // The early return leaves the row undrawn.
    if (keyboard) {
        EmojiKeyboard(onEmoji)
        return
    }

    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Unselected circles get a transparent border, so every circle keeps the same size.
        emojis.forEach { emoji ->
            Box(
                Modifier
                    .circle(40.dp, NorsaNix.colorScheme.surface)
                    .border(2.dp, if (current == emoji) NorsaNix.colorScheme.primary else Color.Transparent, CircleShape)
                    .clickable { onEmoji(emoji) },
                Alignment.Center
            ) {
                Text(emoji, fontSize = 18.sp)
            }
        }
        Box(
            Modifier
                .circle(40.dp, NorsaNix.colorScheme.surface)
                .clickable {
                    keyboard = true
                },
            Alignment.Center
        ) {
            Icon(painterResource(Res.images.plus), "more reactions", Modifier.size(20), NorsaNix.colorScheme.onBackground)
        }
    }
}

// <editor-fold desc="PREVIEWS">
@IPreviews
@Composable
private fun EmojiBarPreviews() = NorsaNixThemeEngine {
    // Defaults give no selected emoji and a click handler that does nothing.
    EmojiBar()
}
// </editor-fold>
