package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.requiredIconSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The user details' shared composable pieces.
 */
internal object UserDetailsViewSingletons {
    /** The block row's leading icon. */
    val blockIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "block", Modifier.requiredIconSize(), tint = NorsaNix.colorScheme.onBackground)
    }
}
