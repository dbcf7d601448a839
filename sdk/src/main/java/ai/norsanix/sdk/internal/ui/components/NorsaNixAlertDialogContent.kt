/*
 * Lays out an alert dialog body as a padded column holding an optional title, an optional message
 * and a trailing-aligned button area. The title and message appear only when non-null, each with
 * its Material dialog content color supplied through LocalContentColor. Buttons are declared by
 * running the caller's lambda on a fresh scope, which then draws them.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun NorsaNixAlertDialogContent(
    title: String?,
    message: String?,
    buttons: NativeAlertDialogButtonsScope.() -> Unit,
) {
    Column(
        modifier = Modifier.padding(
            PaddingValues(all = NorsaNix.dimens.staticGrid.x6)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        title?.let {
            CompositionLocalProvider(
                LocalContentColor provides AlertDialogDefaults.titleContentColor
            ) {
                AlertDialogTitle(this, it)
            }
        }

        message?.let {
            CompositionLocalProvider(
                LocalContentColor provides AlertDialogDefaults.textContentColor
            ) {
                AlertDialogMessageText(this, it)
            }
        }

        Box(
            modifier = Modifier.align(Alignment.End),
            contentAlignment = Alignment.TopStart,
        ) {
            val scope = NativeAlertDialogButtonsScopeMaterial()
            // This runs before Content() so every button is registered when the scope draws, and
            // the scope is rebuilt on each recomposition.
            scope.buttons()
            scope.Content()
        }
    }
}
