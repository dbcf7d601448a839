/*
 * Tags which kind of empty screen a config applies to.
 */
package ai.norsanix.sdk.ui.theme

sealed interface EmptyScreenType {
    data object Messages : EmptyScreenType
    data object Chats : EmptyScreenType
}
