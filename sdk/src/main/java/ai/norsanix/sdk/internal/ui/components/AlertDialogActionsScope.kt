/*
 * Lets alert dialog content register actions; style defaults to Default and enabled to true.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.runtime.Composable

public interface AlertDialogActionsScope {

    public fun action(
        onClick: () -> Unit,
        style: AlertActionStyle = AlertActionStyle.Default,
        enabled: Boolean = true,
        title: @Composable () -> Unit
    )

}
