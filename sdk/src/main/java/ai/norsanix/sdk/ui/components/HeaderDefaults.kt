/*
 * Composable header pieces styled from the NorsaNix theme: a single-line title, a logo, and icon
 * buttons that forward the caller's click lambda. The title reads its font and color from
 * NorsaNix. The logo prefers a painter built from LocalNorsaNixAssets over a bundled image. All
 * four action icons share IconSize.
 */
package ai.norsanix.sdk.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.ui.components.Pressable
import ai.norsanix.sdk.internal.ui.components.Text
import ai.norsanix.sdk.internal.ui.resources.norsanix_logo_daynight
import ai.norsanix.sdk.internal.ui.resources.chat_create
import ai.norsanix.sdk.internal.ui.resources.chat_menu
import ai.norsanix.sdk.internal.ui.resources.chat_next
import ai.norsanix.sdk.internal.ui.resources.chat_send
import ai.norsanix.sdk.internal.utils.annotated
import ai.norsanix.sdk.ui.NorsaNix
import ai.norsanix.sdk.ui.theme.LocalNorsaNixAssets
import ai.norsanix.sdk.ui.theme.logoPainter

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import dev.icerock.moko.resources.compose.painterResource

/**
 * Shared building blocks for screen headers.
 */
public object HeaderDefaults {

    /** Themed screen title. */
    @Composable
    public fun Title(text: String) {
        // The text passes through annotated before rendering, and maxLines = 1 limits the title to
        // one line.
        Text(text = annotated(text), style = NorsaNix.fonts.h2, color = NorsaNix.colorScheme.onBackground, maxLines = 1)
    }

    /** Logo from the theme assets, falling back to the built-in day/night logo. */
    @Composable
    public fun Logo() {
        val assets = LocalNorsaNixAssets.current
        // When logoPainter yields null, the elvis operator falls back to the bundled day/night
        // image.
        val painter = logoPainter(assets) ?: painterResource(Res.images.norsanix_logo_daynight)
        // Color.Unspecified disables Icon's tint so the logo keeps its own colors.
        Icon(painter = painter, contentDescription = "logo", tint = Color.Unspecified)
    }

    /** Next action button. */
    @Composable
    public fun NextAction(onClick: () -> Unit) {
        // The caller's lambda goes straight to Pressable unchanged.
        Pressable(onClick = onClick) {
            Icon(
                painter = painterResource(Res.images.chat_send),
                contentDescription = "next",
                modifier = Modifier.size(IconSize),
            )
        }
    }

    /** Save action button. */
    @Composable
    public fun SaveAction(onClick: () -> Unit) {
        Pressable(onClick = onClick) {
            // This icon draws the chat_next image under the "save" description.
            Icon(
                painter = painterResource(Res.images.chat_next),
                contentDescription = "save",
                modifier = Modifier.size(IconSize),
            )
        }
    }

    /** Create action button. */
    @Composable
    public fun CreateAction(onClick: () -> Unit) {
        Pressable(onClick = onClick) {
            Icon(
                painter = painterResource(Res.images.chat_create),
                contentDescription = "create",
                modifier = Modifier.size(IconSize),
            )
        }
    }

    /** Menu action button. */
    @Composable
    public fun MenuAction(onClick: () -> Unit) {
        // Unlike the other three actions, the menu icon is wrapped in HeaderButton rather than
        // Pressable.
        HeaderButton(onClick = onClick) {
            Icon(
                painter = painterResource(Res.images.chat_menu),
                contentDescription = "menu",
                modifier = Modifier.size(IconSize),
            )
        }
    }

    /**
     * This is the shared 20 dp edge length for every action icon, so changing it resizes the next,
     * save, create and menu icons together.
     */
    public val IconSize: Dp = 20.dp
}
