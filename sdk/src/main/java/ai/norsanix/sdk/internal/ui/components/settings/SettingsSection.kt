/*
 * Builds a settings section in two steps. First, content runs against a fresh scope that records
 * each row or divider as a composable lambda. Then the column calls those lambdas in the order
 * they were recorded. The scope is created inside the column's content, so each composition starts
 * with an empty list. The string overload of item only wraps its title in themed one-line text and
 * passes everything on to the general item.
 */
package ai.norsanix.sdk.internal.ui.components.settings

import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.components.requiredIconSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.compose.painterResource

/**
 * Builder for a settings section's rows; rows and dividers show in the order they are added.
 */
interface SettingsSectionScope {
    /** A row: leading icon or content, the title, trailing content; clickable when [onClick] is set. */
    fun item(
        leadingIconResource: ImageResource? = null,
        leadingContent: (@Composable () -> Unit)? = null,
        title: @Composable () -> Unit,
        trailingContent: (@Composable () -> Unit)? = null,
        onClick: (() -> Unit)? = null,
    )

    /** A row titled with plain text. */
    fun item(
        leadingIconResource: ImageResource? = null,
        leadingContent: (@Composable () -> Unit)? = null,
        title: String,
        trailingContent: (@Composable () -> Unit)? = null,
        onClick: (() -> Unit)? = null,
    ) = item(leadingIconResource, leadingContent, {
        Text(title, NorsaNix.fonts.body2, color = NorsaNix.colorScheme.onBackground, maxLines = 1)
    }, trailingContent, onClick)

    fun divider()
}

private class SettingsSectionScopeImpl : SettingsSectionScope {
    /**
     * Filled only by item and divider, and read by SettingsSection once content has run.
     */
    val rows = mutableListOf<@Composable () -> Unit>()

    /**
     * When onClick is null, the row's clickable is disabled, so the row takes no presses and shows
     * no ripple.
     */
    override fun item(
        leadingIconResource: ImageResource?,
        leadingContent: (@Composable () -> Unit)?,
        title: @Composable () -> Unit,
        trailingContent: (@Composable () -> Unit)?,
        onClick: (() -> Unit)?,
    ) {
        // Holds on to the arguments now, but the row is only built when SettingsSection calls this
        // lambda.
        rows += {
            Row(
                Modifier.fillMaxWidth().clickable(enabled = onClick != null) { onClick?.invoke() }
                    .padding(horizontal = NorsaNix.dimens.inset, vertical = NorsaNix.dimens.grid.x3),
                horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.grid.x3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leadingIconResource?.let {
                    // The icon has no content description, so accessibility services pass over it.
                    Icon(painterResource(it), null, Modifier.requiredIconSize(), tint = NorsaNix.colorScheme.onBackground)
                }
                leadingContent?.invoke()
                // The title takes the remaining width, which keeps the trailing content at the
                // row's right edge.
                Box(Modifier.weight(1f)) { title() }
                trailingContent?.invoke()
            }
        }
    }

    override fun divider() {
        // A full-width line in the theme's border colour, placed between the rows added before and
        // after it.
        rows += { HorizontalDivider(color = NorsaNix.colorScheme.border) }
    }
}

/**
 * A column of settings rows built by [content].
 */
@Composable
fun SettingsSection(modifier: Modifier = Modifier, content: SettingsSectionScope.() -> Unit) =
    Column(modifier) {
        // apply runs the whole builder before any row is drawn, so dividers and rows come out in
        // the order they were added.
        SettingsSectionScopeImpl().apply(content).rows.forEach { it() }
    }
