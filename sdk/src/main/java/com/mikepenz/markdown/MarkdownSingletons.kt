package com.mikepenz.markdown

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one lambda instance created once and reused, so each call site does not allocate its own.
 */
object MarkdownSingletons {
    // Shared composable lambda instance taking the text to render
    @Suppress("UNCHECKED_CAST")
    internal val plainText: (String, Composer, Int) -> Unit =
        composableLambdaInstance(-985546610, false, PlainTextLambda) as (String, Composer, Int) -> Unit
}
