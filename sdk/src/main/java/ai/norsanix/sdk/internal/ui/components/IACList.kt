package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A lazy list of [items] under a [header] that scrolls with them; with no items, [emptyState]
 * fills the rest of the list's height instead.
 */
@Composable
fun <T> IACList(
    modifier: Modifier = Modifier,
    items: List<T>,
    header: @Composable () -> Unit = {},
    emptyState: @Composable () -> Unit = {},
    itemContent: @Composable (T) -> Unit,
) = LazyColumn(modifier) {
    // Header and empty state share one item, so with no items the header keeps its size and
    // emptyState takes the remaining viewport height.
    item {
        Column(if (items.isEmpty()) Modifier.fillParentMaxSize() else Modifier) {
            header()
            if (items.isEmpty()) Box(Modifier.weight(1f)) { emptyState() }
        }
    }
    // With items present the header item wraps its content and scrolls away with the list.
    items(items) { itemContent(it) }
}
