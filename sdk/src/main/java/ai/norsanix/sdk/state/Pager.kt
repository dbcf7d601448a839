package ai.norsanix.sdk.state

import ai.norsanix.sdk.internal.Monitoring
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A list loaded page by page: each page starts at the number of items already loaded, and a page
 * shorter than [pageSize] marks the end.
 */
@Stable
abstract class Pager<T>(val pageSize: Int = 20) {
    val items = mutableStateListOf<T>()
    var loading by mutableStateOf(false)
        private set
    var end by mutableStateOf(false)
        private set

    abstract suspend fun load(skip: Int, limit: Int): List<T>

    /** Loads the next page, unless one is loading or the end was reached; a failure is logged. */
    suspend fun loadMore() {
        // The loading flag keeps overlapping calls from fetching the same offset twice.
        if (loading || end) return
        loading = true
        try {
            // The offset is the count already loaded: with 20 items, the next call asks for skip
            // 20, limit 20.
            val page = load(items.size, pageSize)
            items.addAll(page)
            // A page of 7 sets end; a full page of 20 leaves it open. A total that is an exact
            // multiple of the page size therefore ends only after one more empty page.
            end = page.size < pageSize
        } catch (e: Exception) {
            // A failure leaves items and end unchanged, so the next call retries the same page.
            Monitoring.error(e)
        } finally {
            loading = false
        }
    }

    suspend fun loadMoreIfEmpty() {
        // Fetches only the first page; once anything is loaded, this does nothing.
        if (items.isEmpty()) loadMore()
    }
}

/** A pager whose pages come from [loader]. */
internal class ListPager<T>(private val loader: suspend (skip: Int, limit: Int) -> List<T>) : Pager<T>() {
    override suspend fun load(skip: Int, limit: Int) = loader(skip, limit)
}
