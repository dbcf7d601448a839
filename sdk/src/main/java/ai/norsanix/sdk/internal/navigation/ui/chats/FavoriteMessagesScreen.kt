/*
 * Shows the store's favorite messages as a paged list under a header, and asks the store for a
 * first page when the screen enters composition. Taps on replies and users go back through the
 * caller's callbacks, and the preview fills the same shared list with generated messages.
 */
package ai.norsanix.sdk.internal.navigation.ui.chats

import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.ui.components.PagerList
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.internal.utils.genM
import ai.norsanix.sdk.internal.utils.random
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.NorsaNixThemeEngine
import ai.norsanix.sdk.ui.components.ChatMessage
import ai.norsanix.sdk.ui.components.Header

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun FavoritesMessagesScreen(
    back: () -> Unit,
    openReplies: (message: Message) -> Unit,
    openProfile: (User) -> Unit,
    scrollToTop: Int
) {
    // Keyed on a constant, so the load runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(true) {
        NorsaNixChatStore.current.favorites.loadMoreIfEmpty()
    }

    Column {
        Header("Favorite Messages", back = back)
        // Passing scrollToTop as a string gives PagerList a new signal value whenever the caller
        // changes the number, for example from 0 to 1.
        PagerList(
            NorsaNixChatStore.current.favorites,
            scrollSignal = scrollToTop.toString()
        ) { _, f ->
            ChatMessage(
                message = f,
                openReplies = { openReplies(f) },
                onPressUser = openProfile,
                onLongPress = { }
            )
        }
    }
}

@Composable
@IPreviews
private fun FavoritesViewPreview() {
    // Fills the shared favorites list with 50 generated messages before the theme and screen are
    // composed.
    NorsaNixChatStore.current.favorites.items.addAll(
        random(50) { genM() }
    )

    NorsaNixThemeEngine {
        FavoritesMessagesScreen(back = {}, openReplies = {}, openProfile = {}, scrollToTop = 0)
    }
}
