/*
 * Transition spec for header content keyed by a Boolean: whichever way the value flips, the new
 * content fades in while the old content fades out at the same time.
 */
package ai.norsanix.sdk.ui.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

internal class HeaderContentTransform : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    /**
     * The scope is ignored, so both directions use the same default fades.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform = fadeIn() togetherWith fadeOut()
}
