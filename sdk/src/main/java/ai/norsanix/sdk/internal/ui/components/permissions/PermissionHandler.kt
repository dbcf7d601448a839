/*
 * Declares composable operations for requesting a permission, opening settings and checking
 * whether a permission is granted; each must be called within a composition.
 */
package ai.norsanix.sdk.internal.ui.components.permissions

import androidx.compose.runtime.Composable

interface PermissionHandler {
    @Composable
    fun askPermission(permissionType: PermissionType)

    @Composable
    fun launchSettings()
    
    @Composable
    fun isPermissionGranted(permissionType: PermissionType): Boolean
}
