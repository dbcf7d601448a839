/*
 * Receives the outcome of a permission request as a type and status pair.
 */
package ai.norsanix.sdk.internal.ui.components.permissions

interface PermissionCallback {
    fun onPermissionStatus(permissionType: PermissionType, status: PermissionStatus)
}
