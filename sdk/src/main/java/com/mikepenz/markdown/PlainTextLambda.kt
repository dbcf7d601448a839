package com.mikepenz.markdown

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The shared lambda's body: shows the text it is given as plain text. It runs the composable
 * [render] through its compiled form (a ComposableLambda), with the caller's composer.
 */
internal object PlainTextLambda : (String, Composer, Int) -> Unit {
    /**
     * Created once with the object, so every use shares this single render lambda.
     */
    private val render: @Composable (String) -> Unit = { Text(it) }

    /**
     * The caller's composer and change flags pass through as given.
     */
    override fun invoke(text: String, composer: Composer, changed: Int) {
        (render as ComposableLambda).invoke(text, composer, changed)
    }
}
