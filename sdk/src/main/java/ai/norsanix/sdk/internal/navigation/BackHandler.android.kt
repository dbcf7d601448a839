/*
 * Android actual for BackHandler, passing enabled and onBack straight to the activity-compose
 * BackHandler.
 */
package ai.norsanix.sdk.internal.navigation

import androidx.compose.runtime.Composable

@Composable
internal actual fun BackHandler(enabled: Boolean, onBack: () -> Unit) {
    androidx.activity.compose.BackHandler(enabled = enabled, onBack = onBack)
}
