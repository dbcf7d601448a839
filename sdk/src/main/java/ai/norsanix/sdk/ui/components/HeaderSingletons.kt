package ai.norsanix.sdk.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The header's shared composable pieces, named as the Compose compiler names a Header.kt's
 * singletons (so this file must not be called Header.kt).
 */
internal object `ComposableSingletons$HeaderKt` {
    /** The overflow button's icon. */
    val `lambda-15`: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, contentDescription = "more", modifier = Modifier.size(HeaderDefaults.IconSize))
    }
}
