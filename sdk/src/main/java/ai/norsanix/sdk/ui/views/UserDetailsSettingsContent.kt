package ai.norsanix.sdk.ui.views

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.ui.components.settings.SettingsSectionScope

/**
 * Holds the settings rows as a function over a SettingsSectionScope, so a single instance can be
 * passed as section content and invoked once per build.
 */
internal class UserDetailsSettingsContent(
    private val state: UserDetailsState,
) : (SettingsSectionScope) -> Unit {
    override fun invoke(section: SettingsSectionScope) {
        section.item(
            leadingIconResource = Res.images.bell_simple_fill,
            title = "Notifications",
            trailingContent = UserDetailsNotificationsTrailing(state),
            onClick = UserDetailsNotificationsClick(state),
        )
        // The divider separates the notifications row above from the block row below, so it
        // must stay between the two item calls.
        section.divider()
        section.item(
            leadingContent = UserDetailsViewSingletons.blockIcon,
            title = UserDetailsBlockContent(state),
            onClick = UserDetailsBlockClick(state),
        )
    }
}
