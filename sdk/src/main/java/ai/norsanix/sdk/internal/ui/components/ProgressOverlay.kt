/*
 * Wraps a full-screen scrim box holding a spinner in AnimatedVisibility, so flipping the visible
 * flag animates the whole overlay in or out, fading by default.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.internal.utils.ui.disableInput
import ai.norsanix.sdk.ui.NorsaNix
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/**
 * Displays a full-size overlay over a scrim with a centered progress indicator.
 */
@Composable
fun ProgressOverlay(
    visible: Boolean,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    touchBlocking: Boolean = false,
    scrim: Color = NorsaNix.colorScheme.scrim,
) {
    // During the exit transition the content stays composed, so the scrim and spinner remain on
    // screen until the fade-out completes.
    AnimatedVisibility(
        visible = visible,
        enter = enter,
        exit = exit
    ) {
        // The test tag lets UI tests find the overlay; input handling is left to disableInput with
        // touchBlocking, which defaults to false.
        Box(
            modifier = Modifier
                .testTag("ProgressOverlay")
                .fillMaxSize()
                .background(scrim)
                .disableInput(touchBlocking)
        ) {
            // The spinner is centered and uses the theme's primary color, independent of the scrim
            // color passed in.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = NorsaNix.colorScheme.primary,
            )
        }
    }
}
