/*
 * Possible results of a permission request, including a state that calls for showing a rationale.
 */
package ai.norsanix.sdk.internal.ui.components.permissions

enum class PermissionStatus {
    GRANTED, DENIED, SHOW_RATIONALE
}
