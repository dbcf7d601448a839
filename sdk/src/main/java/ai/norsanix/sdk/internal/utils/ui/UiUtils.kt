package ai.norsanix.sdk.internal.utils.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity

/**
 * When [disabled], takes every pointer event before the content sees it, so nothing underneath
 * can be pressed.
 */
fun Modifier.disableInput(disabled: Boolean): Modifier = if (!disabled) this else pointerInput(Unit) {
    // The Initial pass runs before the content's own handlers, so every change is already consumed
    // when they see it.
    awaitPointerEventScope {
        // Loops for as long as the modifier is applied; it drops out when disabled turns false.
        while (true) awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
    }
}

/** Clickable whose ripple spreads past the bounds, for small icons. */
fun Modifier.unboundedClickable(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(bounded = false), onClick = onClick)

/**
 * Whether the on-screen keyboard is showing, from the IME insets (always false on desktop, which
 * has none).
 */
@Composable
fun keyboardAsState(): State<Boolean> = rememberUpdatedState(WindowInsets.ime.getBottom(LocalDensity.current) > 0)
