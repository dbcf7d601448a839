/*
 * Sealed, so `when` expressions over these two permission kinds, camera and location, can be
 * exhaustive.
 */
package ai.norsanix.sdk.internal.ui.components.permissions

sealed interface PermissionType {
    data object Camera : PermissionType
    data object Location : PermissionType
}
