/*
 * Receiver for declaring alert dialog buttons, each with a click handler, title, style and enabled
 * flag.
 */
package ai.norsanix.sdk.internal.ui.components

internal interface NativeAlertDialogButtonsScope {
    fun button(
        onClick: () -> Unit,
        style: AlertActionStyle = AlertActionStyle.Default,
        enabled: Boolean = true,
        title: String,
    )
}
