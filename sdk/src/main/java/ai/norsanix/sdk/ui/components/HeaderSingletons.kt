package ai.norsanix.sdk.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The header's shared composable pieces.
 */
internal object HeaderSingletons {
    /** The overflow button's icon. */
    val overflowIcon: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, contentDescription = "more", modifier = Modifier.size(HeaderDefaults.IconSize))
    }
}
