package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.state.Pager
import ai.norsanix.sdk.state.PendingMessage
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip

/**
 * A lazy list of [pager]'s items that pass [filter] (the index counts those only). A new
 * [scrollSignal] scrolls back to the top.
 */
@Composable
fun <T> PagerList(
    pager: Pager<T>,
    modifier: Modifier = Modifier,
    filter: (T) -> Boolean = { true },
    scrollSignal: Any? = null,
    content: @Composable (index: Int, item: T) -> Unit,
) {
    val state = rememberLazyListState()
    LoadMore(pager, state)
    // Also runs on first composition, and again each time scrollSignal changes to an unequal
    // value.
    LaunchedEffect(scrollSignal) { state.animateScrollToItem(0) }
    // LoadMore judges nearness from the list layout, which holds only filtered items. If the
    // filter hides most items, the list stays near its end and more pages keep loading.
    val items = pager.items.filter(filter)
    LazyColumn(modifier, state) {
        itemsIndexed(items) { index, item -> content(index, item) }
    }
}

/**
 * A lazy list of [pager]'s items, [reversed] to start at the bottom (chat style): the [sending]
 * messages first, then the items (content gets each one's index in the pager), [footer] while a
 * page loads and [header] last. [emptyState] fills the list when the pager is empty to its end.
 * A change of [key] scrolls to the first item when [autoScroll]; otherwise a list showing its
 * first item keeps showing it as items are added before it.
 */
@Composable
fun <T> PagerListIndexed(
    pager: Pager<T>,
    modifier: Modifier = Modifier,
    reversed: Boolean = false,
    header: (@Composable () -> Unit)? = null,
    emptyState: (@Composable () -> Unit)? = null,
    sending: List<PendingMessage> = emptyList(),
    footer: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(),
    key: Any? = null,
    autoScroll: Boolean = true,
    content: @Composable (index: Int, item: T) -> Unit,
) {
    val state = rememberLazyListState()
    LoadMore(pager, state)
    // Index 0 is the first pending message when any exist, otherwise the first pager item.
    LaunchedEffect(key) { if (autoScroll) state.animateScrollToItem(0) }
    LazyColumn(modifier, state, contentPadding, reverseLayout = reversed) {
        // Pending messages come first, so in a reversed list they sit at the bottom, next to the
        // newest items.
        items(sending) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                // Shows the text, else the upload's file name, else an empty label.
                Text(
                    it.text ?: it.upload?.file?.name ?: "",
                    modifier = Modifier.padding(vertical = NorsaNix.dimens.grid.x2).alpha(0.5f)
                        .clip(NorsaNix.shapes.medium).background(NorsaNix.colorScheme.primary)
                        .padding(NorsaNix.dimens.grid.x3),
                    color = NorsaNix.colorScheme.onPrimary,
                )
            }
        }
        // The index counts pager items only; pending messages before them do not shift it.
        itemsIndexed(pager.items) { index, item -> content(index, item) }
        // Shown only once the pager reports its end, so an empty list still loading its first page
        // shows no empty state.
        if (emptyState != null && pager.items.isEmpty() && sending.isEmpty() && pager.end) {
            item { Box(Modifier.fillParentMaxSize()) { emptyState() } }
        }
        if (footer != null && pager.loading) item { footer() }
        // Added last, so in a reversed list the header sits above the oldest loaded item.
        if (header != null) item { header() }
    }
}

/** Loads [pager]'s next page while the list shows one of its last items (the first page when empty). */
@Composable
private fun LoadMore(pager: Pager<*>, state: LazyListState) {
    // True when the last visible index is within five of the end. With 30 items, index 25 is near
    // (25 >= 25). An empty list gives 0 >= -5, so the first page loads.
    val nearEnd by remember(state) {
        derivedStateOf { state.layoutInfo.run { (visibleItemsInfo.lastOrNull()?.index ?: 0) >= totalItemsCount - 5 } }
    }
    // Each new item count checks again, so pages keep loading until the list reaches past its end;
    // a load runs to its end, as a restarted effect would find it still loading and skip.
    LaunchedEffect(pager, state) {
        snapshotFlow { nearEnd to pager.items.size }.collect {
            if (nearEnd) {
                pager.loadMore()
                // A frame runs its callbacks before its layout, so the second frame from here
                // comes after the list laid out the new page, and the next check sees it.
                repeat(2) { withFrameNanos {} }
            }
        }
    }
}
