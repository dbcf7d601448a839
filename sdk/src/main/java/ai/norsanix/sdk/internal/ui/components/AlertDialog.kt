package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.internal.ui.theme.LocalNorsaNixColorPalette
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The dialog's heading, in the content colour the dialog provides. */
@Composable
internal fun AlertDialogTitle(columnScope: ColumnScope, text: String) = with(columnScope) {
    // The title pads x4 below it and the message x6, so the gap before the buttons is the larger
    // one.
    Text(text, NorsaNix.fonts.h3, Modifier.align(Alignment.Start).padding(bottom = NorsaNix.dimens.staticGrid.x4))
}

/** The dialog's message, in the text style around it. */
@Composable
internal fun AlertDialogMessageBody(columnScope: ColumnScope, text: String) = with(columnScope) {
    Text(text, style = null, modifier = Modifier.align(Alignment.Start).padding(bottom = NorsaNix.dimens.staticGrid.x6))
}

/**
 * Action text in the accent colour, lighter on a dark dialog.
 */
@Composable
internal fun applyAlertActionStyle(style: TextStyle, dark: Boolean): TextStyle {
    val blue = LocalNorsaNixColorPalette.current.blue
    return style.copy(color = if (dark) blue._300 else blue._500, fontWeight = FontWeight.SemiBold)
}

/**
 * Collects the dialog's buttons; [Content] lays them out in a row as Material text buttons, in
 * the order they were added.
 */
internal class NativeAlertDialogButtonsScopeMaterial : NativeAlertDialogButtonsScope {
    private val buttons = mutableListOf<@Composable () -> Unit>()

    /**
     * This only stores the button; nothing is drawn until Content runs. Each call adds another
     * button and never replaces an earlier one.
     */
    override fun button(onClick: () -> Unit, style: AlertActionStyle, enabled: Boolean, title: String) {
        buttons += {
            TextButton(onClick = onClick, enabled = enabled) {
                androidx.compose.material3.Text(title, style = style.apply(NorsaNix.fonts.body2.asTextStyle(), NorsaNix.colorScheme.isDark))
            }
        }
    }

    @Composable
    fun Content() = Row(horizontalArrangement = Arrangement.spacedBy(NorsaNix.dimens.staticGrid.x2)) {
        // buttons is a plain list, not state, so adding a button after Content has composed does
        // not redraw the row by itself.
        buttons.forEach { it() }
    }
}
