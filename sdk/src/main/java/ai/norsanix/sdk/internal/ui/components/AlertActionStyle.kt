/*
 * Defines the three styles an alert action can take; each object implements apply by passing its
 * TextStyle and dark flag straight to applyAlertActionStyle.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

sealed interface AlertActionStyle {

    public data object Default : AlertActionStyle {
        @Composable
        override fun apply(style: TextStyle, dark: Boolean): TextStyle = applyAlertActionStyle(style, dark)
    }

    public data object Cancel : AlertActionStyle {
        @Composable
        override fun apply(style: TextStyle, dark: Boolean): TextStyle = applyAlertActionStyle(style, dark)
    }

    public data object Destructive : AlertActionStyle {
        @Composable
        override fun apply(style: TextStyle, dark: Boolean): TextStyle = applyAlertActionStyle(style, dark)
    }

    /**
     * Marked composable, so it can only be called during composition, for example while drawing an
     * action's title.
     */
    @Composable
    public fun apply(style: TextStyle, dark: Boolean): TextStyle

}
