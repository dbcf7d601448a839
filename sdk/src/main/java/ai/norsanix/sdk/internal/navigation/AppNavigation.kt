package ai.norsanix.sdk.internal.navigation

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Composition local for providing the PlatformNavigator.
 */
val LocalPlatformNavigator = staticCompositionLocalOf<PlatformNavigator> {
    // Reading this without a provider fails fast instead of navigating nowhere.
    error("PlatformNavigator not initialized")
}
