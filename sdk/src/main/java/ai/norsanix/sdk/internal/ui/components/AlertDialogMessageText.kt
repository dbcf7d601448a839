/*
 * Draws a dialog message with the theme's body1 font as the ambient text style.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable

@Composable
internal fun AlertDialogMessageText(
    columnScope: ColumnScope,
    text: String,
) {
    // Text composed inside inherits this style unless it sets its own.
    ProvideTextStyle(
        value = NorsaNix.fonts.body1.asTextStyle(),
    ) {
        AlertDialogMessageBody(columnScope, text)
    }
}
