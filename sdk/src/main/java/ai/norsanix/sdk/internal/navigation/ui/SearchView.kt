/*
 * Defines a search screen composable whose body is empty, so back is never called.
 */
package ai.norsanix.sdk.internal.navigation.ui

import androidx.compose.runtime.Composable

@Composable
fun SearchView(back: () -> Unit) {
    // Renders nothing.
}
