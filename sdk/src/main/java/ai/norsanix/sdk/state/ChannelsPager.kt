/*
 * Supplies Pager with chats, fetching each page by passing skip and limit straight to API.chats.
 */
package ai.norsanix.sdk.state

import ai.norsanix.sdk.internal.API
import androidx.compose.runtime.Stable

@Stable
data class ChannelsPager(val list: String = "channels") : Pager<Chat>() {
    override suspend fun load(skip: Int, limit: Int) = API.chats(skip, limit)

}
