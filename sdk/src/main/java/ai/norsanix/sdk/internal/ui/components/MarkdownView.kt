/*
 * Renders a markdown string with the library's Markdown composable, colored by sender. Text uses
 * onPrimary when isCurrentUser is true and onMessage otherwise. Links use onPrimary for the
 * current user and primary for others.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography

@Composable
fun MarkdownView(
    modifier: Modifier = Modifier,
    content: String,
    isCurrentUser: Boolean,
) {
    // The body text style starts from body1 and copies in the same sender-dependent color that
    // markdownColor gets, so both color inputs match.
    Markdown(
        content,
        colors =
            markdownColor(
                text = if (isCurrentUser) NorsaNix.colorScheme.onPrimary
                else NorsaNix.colorScheme.onMessage,
                linkText = if (isCurrentUser) NorsaNix.colorScheme.onPrimary
                else NorsaNix.colorScheme.primary,
            ),
        typography =
            markdownTypography(
                text =
                    NorsaNix.fonts.body1.asTextStyle().let { base ->
                        base.copy(
                            color = if (isCurrentUser) NorsaNix.colorScheme.onPrimary
                            else NorsaNix.colorScheme.onMessage
                        )
                    },
            ),
        modifier = modifier,
    )
}
