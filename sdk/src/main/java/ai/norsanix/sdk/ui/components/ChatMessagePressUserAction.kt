/*
 * Wraps a user-press callback as a no-argument function that forwards each invocation to it.
 */
package ai.norsanix.sdk.ui.components

internal class ChatMessagePressUserAction(
    private val onPressUser: () -> Unit,
) : () -> Unit {
    private fun press() = onPressUser()

    override fun invoke() = press()
}
