/*
 * Builds a screen's top bar from left to right: back button, title or search field, search button,
 * caller actions, overflow menu. HeaderState holds the search flags and query, and the remembered
 * handler objects read and change it. The overflow menu's open state is local to the header. Each
 * time the menu draws, the caller's builder fills a fresh scope with entries.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.ui.components.OverflowMenuScopeImpl
import ai.norsanix.sdk.internal.ui.components.SearchField
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.compose.painterResource

/**
 * A screen's top bar: a back button when [back] is set, the [title] (or the search field while
 * [state] has search active), a search button when [state] offers search, the caller's [actions],
 * and an overflow button whose menu [overflowMenu] builds.
 */
@Composable
public fun Header(
    title: String? = null,
    modifier: Modifier = Modifier,
    back: (() -> Unit)? = null,
    state: HeaderState = remember { HeaderState() },
    actions: @Composable RowScope.() -> Unit = {},
    overflowMenu: (OverflowMenuScope.() -> Unit)? = null,
) = Row(
    modifier.fillMaxWidth().height(56.dp).padding(horizontal = NorsaNix.dimens.grid.x2),
    horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x1),
    verticalAlignment = Alignment.CenterVertically,
) {
    if (back != null) HeaderButton(onClick = back) {
        Icon(painterResource(Res.images.caret_left), "back", Modifier.size(HeaderDefaults.IconSize))
    }
    // Animates between the title and the search field when searchActive flips, and always takes
    // the row's remaining width.
    AnimatedContent(
        state.searchActive,
        Modifier.weight(1f).padding(horizontal = NorsaNix.dimens.grid.x2),
        transitionSpec = remember { HeaderContentTransform() },
        label = "header search",
    ) { searching ->
        if (searching) {
            // Created inside the searching branch, so each opening of search gets a new requester.
            val focusRequester = remember { FocusRequester() }
            // The handlers are remembered per state, so a new HeaderState gets new handlers.
            SearchField(
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                value = state.searchQuery,
                onValueChanged = remember(state) { HeaderSearchQueryChanged(state) },
                showClear = state.showSearchClear,
                onClear = remember(state) { ClearSearchQuery(state) },
            )
            // The effect starts after the field is composed, once each time search opens, so the
            // requester it gets is already attached to the field.
            LaunchedEffect(Unit, block = remember { SearchFocusRequest(focusRequester) })
        } else if (title != null) {
            // With no title and no search, this slot stays empty but still takes up the width.
            HeaderDefaults.Title(title)
        }
    }
    // Hidden while searching, because the field is already showing.
    if (state.showSearch && !state.searchActive) HeaderButton(onClick = remember(state) { ActivateSearch(state) }) {
        Icon(Icons.Default.Search, "search", Modifier.size(HeaderDefaults.IconSize))
    }
    actions()
    if (overflowMenu != null) Box {
        // The open flag belongs to this header alone and resets if the header leaves composition.
        val expanded = remember { mutableStateOf(false) }
        val collapse = remember { CollapseOverflowMenu(expanded) }
        // The icon content is one shared instance rather than a new lambda each time.
        HeaderButton(onClick = remember { ExpandOverflowMenu(expanded) }, content = HeaderSingletons.overflowIcon)
        DropdownMenu(expanded = expanded.value, onDismissRequest = collapse) {
            // Built anew each time the menu content composes. The collapse action is passed in so
            // choosing an entry can close the menu.
            val menu = OverflowMenuScopeImpl(onDismissRequest = collapse)
            // Runs the caller's builder against the scope. This only collects entries and draws
            // nothing yet.
            OverflowMenuContent(overflowMenu)(menu)
            // Entries are drawn afterwards, in the order they were added, with Material's menu
            // item padding.
            menu.items.forEach { it(MenuDefaults.DropdownMenuItemContentPadding) }
        }
    }
}

/** A round press target for a header icon. */
@Composable
public fun HeaderButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    IconButton(onClick = onClick, modifier = modifier, content = content)
