package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.theme.FontStyle
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * Themed text for a String or an AnnotatedString. A null [style] keeps the surrounding text style;
 * an unspecified [color] takes the content colour; text past [maxLines] ends in an ellipsis.
 */
@Composable
fun Text(
    text: CharSequence,
    style: FontStyle? = NorsaNix.fonts.body1,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
) = androidx.compose.material3.Text(
    text = text as? AnnotatedString ?: AnnotatedString(text.toString()),
    modifier = modifier,
    color = color,
    textAlign = textAlign,
    overflow = TextOverflow.Ellipsis,
    maxLines = maxLines,
    style = style?.asTextStyle() ?: LocalTextStyle.current,
)
