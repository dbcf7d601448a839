package com.mikepenz.markdown

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one lambda instance created once and reused, so each call site does not allocate its own.
 */
object `ComposableSingletons$MarkdownKt` {
    // Shared composable lambda instance taking the text to render
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: (String, Composer, Int) -> Unit =
        composableLambdaInstance(-985546610, false, `ComposableSingletons$MarkdownKt$1`) as (String, Composer, Int) -> Unit
}
