/*
 * Hosts the SDK's screens inside its theme, driven by a remembered back stack of routes. The root
 * shows only the route on top of the stack. Screen turns that route into its view and passes
 * lambdas that push new routes or pop the current one. Keying on the route gives each pushed route
 * a fresh composition, so state remembered inside a screen belongs to that one route.
 */
package ai.norsanix.sdk.ui

import ai.norsanix.sdk.internal.navigation.BackHandler
import ai.norsanix.sdk.internal.navigation.LocalPlatformNavigator
import ai.norsanix.sdk.internal.navigation.PlatformNavigator
import ai.norsanix.sdk.internal.navigation.Route
import ai.norsanix.sdk.internal.navigation.ui.CreateChatState
import ai.norsanix.sdk.internal.navigation.ui.CreateChatView
import ai.norsanix.sdk.internal.navigation.ui.InviteView
import ai.norsanix.sdk.internal.navigation.ui.chats.ConversationRouter
import ai.norsanix.sdk.internal.navigation.ui.chats.FavoritesMessagesScreen
import ai.norsanix.sdk.internal.ui.components.CTA
import ai.norsanix.sdk.internal.ui.components.EmptyListView
import ai.norsanix.sdk.internal.ui.components.RepliesView
import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.internal.utils.op
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.ui.components.ChatList
import ai.norsanix.sdk.ui.components.Header
import ai.norsanix.sdk.ui.components.HeaderDefaults
import ai.norsanix.sdk.ui.theme.EmptyScreenConfig
import ai.norsanix.sdk.ui.views.EditProfileState
import ai.norsanix.sdk.ui.views.EditProfileView
import ai.norsanix.sdk.ui.views.UserDetailsState
import ai.norsanix.sdk.ui.views.UserDetailsView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * The SDK's screens for a host app, in the SDK's theme: the chat list first, and every screen it
 * leads to on a back stack ([LocalPlatformNavigator]) that the platform's back action pops.
 */
@Composable
fun NorsaNixChatRoot(modifier: Modifier = Modifier) = NorsaNixThemeEngine {
    // Remembered, so the back stack lasts across recompositions but is rebuilt if the root leaves
    // composition.
    val navigator = remember { PlatformNavigator() }
    CompositionLocalProvider(LocalPlatformNavigator provides navigator) {
        // Back is intercepted only while the navigator reports that it can go back.
        BackHandler(enabled = navigator.canGoBack) { navigator.back() }
        Box(modifier.fillMaxSize().background(NorsaNix.colorScheme.background)) {
            // Only the top route is composed; screens lower in the stack keep no composition.
            val route = navigator.stack.last()
            // A new route starts its screen afresh, even where it is the same screen as before.
            key(route) { Screen(route, navigator) }
        }
    }
}

/**
 * Each open call pushes a route and back pops one, so a chain such as a profile, then a direct
 * chat, then replies unwinds step by step.
 */
@Composable
private fun Screen(route: Route, nav: PlatformNavigator) {
    val back = { nav.back() }
    // Chat-list and invite entries open a conversation by group id. A profile opens one by user
    // id, and a reply opens one by message id.
    val openChat = { chat: Chat -> nav.open(Route.Conversation(gid = chat.id)) }
    val openProfile = { user: User -> nav.open(Route.Profile(user)) }
    val openReplies = { message: Message -> nav.open(Route.Replies(message)) }
    val openInvite = { chat: Chat -> nav.open(Route.Invite(chat)) }
    when (route) {
        Route.ChatList -> ChatList(
            header = {
                Header(
                    "Chats",
                    actions = { HeaderDefaults.CreateAction { nav.open(Route.ChatForm()) } },
                    overflowMenu = {
                        label(onClick = { nav.open(Route.Favorites) }) { Text("Favorites") }
                        label(onClick = { nav.open(Route.EditProfile) }) { Text("Edit profile") }
                    },
                )
            },
            emptyState = {
                EmptyListView(EmptyScreenConfig.Chats(caption = "No chats yet"), CTA(null, "New chat") { nav.open(Route.ChatForm()) })
            },
            onChatClicked = openChat,
        )
        is Route.Conversation -> ConversationRouter(
            gid = route.gid,
            uid = route.uid,
            mid = route.mid,
            openProfile = openProfile,
            openInvite = openInvite,
            openEditChat = { nav.open(Route.ChatForm(it)) },
            openReply = openReplies,
            back = back,
        )
        is Route.Replies -> Column {
            // Runs once per Replies route and loads the first page only while the replies list is
            // still empty, so returning to an already loaded message fetches nothing.
            LaunchedEffect(Unit) { route.message.replies.loadMoreIfEmpty() }
            Header("Replies", back = back)
            // A pressed reply opens its conversation by message id alone.
            RepliesView(route.message, onPress = { nav.open(Route.Conversation(mid = it.id)) }, onPressUser = openProfile)
        }
        is Route.Profile -> Column {
            // Another user's page offers the direct chat with them.
            Header(route.user.displayNameFb, back = back, actions = {
                if (!route.user.isCurrent()) HeaderDefaults.NextAction { nav.open(Route.Conversation(uid = route.user.id)) }
            })
            // A plain remember works here because key(route) gives each Profile route its own
            // state.
            UserDetailsView(remember { UserDetailsState(route.user) })
        }
        is Route.Invite -> InviteView(route.chat, back = back, openChat = openChat)
        is Route.ChatForm -> CreateChatView(remember { CreateChatState(route.chat) }, openInvite, back)
        Route.Favorites -> FavoritesMessagesScreen(back, openReplies, openProfile, scrollToTop = 0)
        Route.EditProfile -> Column {
            // Created once per EditProfile route and shared by the Save action and the view below.
            val state = remember { EditProfileState() }
            // Taps are ignored while a save is running. The screen pops only when the update
            // succeeds, and stays open on failure.
            Header("Edit Profile", back = back, actions = {
                HeaderDefaults.SaveAction { if (!state.saving) op({ if (state.update().isSuccess) back() }) }
            })
            EditProfileView(state)
        }
    }
}
