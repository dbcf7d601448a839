// Stand-in for the markdown renderer's code module (not served for the JVM): the code text of a fence or indented
// block, as the renderer's MarkdownCodeFence/MarkdownCodeBlock extract it, in the given style (no highlighting).
package com.mikepenz.markdown.compose.elements

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.mikepenz.markdown.compose.LocalMarkdownColors
import com.mikepenz.markdown.compose.LocalMarkdownPadding
import com.mikepenz.markdown.compose.elements.material.MarkdownBasicText
import org.intellij.markdown.ast.ASTNode

@Composable
fun MarkdownHighlightedCodeFence(content: String, node: ASTNode, style: TextStyle) {
    MarkdownCodeFence(content, node) { code, _ -> CodeText(code, style) }
}

@Composable
fun MarkdownHighlightedCodeBlock(content: String, node: ASTNode, style: TextStyle) {
    MarkdownCodeBlock(content, node) { code, _ -> CodeText(code, style) }
}

@Composable
private fun CodeText(code: String, style: TextStyle) {
    MarkdownCodeBackground(LocalMarkdownColors.current.codeBackground, Modifier.fillMaxWidth()) {
        MarkdownBasicText(AnnotatedString(code), style, Modifier.padding(LocalMarkdownPadding.current.codeBlock))
    }
}
