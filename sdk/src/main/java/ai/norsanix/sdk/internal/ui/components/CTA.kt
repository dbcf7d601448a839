/*
 * Bundles an optional icon painter, label text and a no-argument callback.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.ui.graphics.painter.Painter

data class CTA (
        val icon: Painter?,
        val text: String,
        val to: () -> Unit,
)
