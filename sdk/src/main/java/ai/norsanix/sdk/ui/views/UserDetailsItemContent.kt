/*
 * Renders user details as a full-width settings section inside a lazy list item, with the section
 * content built once per state instance and remembered across recompositions.
 */
package ai.norsanix.sdk.ui.views

import ai.norsanix.sdk.internal.ui.components.settings.SettingsSection
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class UserDetailsItemContent(
    private val state: UserDetailsState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Rebuilt only when the state instance changes
        val settings = remember(state) { UserDetailsSettingsContent(state) }
        // The remembered settings object is the section content, so its rows come from the same
        // state instance.
        SettingsSection(
            modifier = Modifier.fillMaxWidth(),
            content = settings,
        )
    }
}
