package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A press target around [content] with an unbounded ripple; it ignores presses while not [enabled].
 */
@Composable
fun Pressable(
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) = Box(
    Modifier.clickable(enabled = enabled, interactionSource = null, indication = ripple(bounded = false), onClick = onClick),
    contentAlignment = Alignment.Center,
) { content() }
