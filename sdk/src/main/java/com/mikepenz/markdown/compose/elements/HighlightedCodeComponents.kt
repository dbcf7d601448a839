/*
 * Both lambdas unpack a MarkdownComponentModel inside a ColumnScope and hand its content, node and
 * code text style to a highlighted code renderer.
 */
package com.mikepenz.markdown.compose.elements

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.mikepenz.markdown.compose.components.MarkdownComponentModel

internal val highlightedCodeFence: @Composable (ColumnScope.(MarkdownComponentModel) -> Unit) =
    { state ->
        MarkdownHighlightedCodeFence(
            state.content,
            state.node,
            state.typography.code,
        )
    }

/**
 * Same arguments as highlightedCodeFence; only the renderer called differs.
 */
internal val highlightedCodeBlock: @Composable (ColumnScope.(MarkdownComponentModel) -> Unit) =
    { state ->
        MarkdownHighlightedCodeBlock(
            state.content,
            state.node,
            state.typography.code,
        )
    }
