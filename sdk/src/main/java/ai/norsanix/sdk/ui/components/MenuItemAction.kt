/*
 * Wraps a menu item's action so that each call forwards straight to it.
 */
package ai.norsanix.sdk.ui.components

internal class MenuItemAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
