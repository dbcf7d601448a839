/*
 * Describes two avatar sources, a single user with an online status or a channel with a list of
 * image URLs, each able to supply a placeholder painter.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.state.OnlineStatus
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import dev.icerock.moko.resources.compose.painterResource

sealed interface AvatarType {
    @Composable
    fun getEmptyState(): Painter? = null
    data class User(
        val url: Any?,
        val status: OnlineStatus = OnlineStatus.Unknown,
        val empty: Painter? = null,
    ) : AvatarType {
        @Composable
        override fun getEmptyState() = empty ?: painterResource(Res.images.user_outlined)
    }

    data class Channel(val urls: List<String>, val empty: Painter? = null) : AvatarType {
        @Composable
        override fun getEmptyState() = empty ?: painterResource(Res.images.user_outlined)
    }
}
