package ai.norsanix.sdk.internal.navigation

import androidx.compose.runtime.Composable

/**
 * Runs [onBack] when the platform's back action fires while [enabled].
 */
@Composable
internal expect fun BackHandler(enabled: Boolean = true, onBack: () -> Unit)
