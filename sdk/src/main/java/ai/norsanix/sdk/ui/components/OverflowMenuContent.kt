/*
 * Turns a receiver-style menu builder into a plain function that takes the OverflowMenuScope as
 * its argument.
 */
package ai.norsanix.sdk.ui.components

internal class OverflowMenuContent(private val menu: OverflowMenuScope.() -> Unit) : (OverflowMenuScope) -> Unit {
    override fun invoke(overflowMenu: OverflowMenuScope) {
        menu(overflowMenu)
    }
}
