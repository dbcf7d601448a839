package ai.norsanix.sdk.ui.theme

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.ui.resources.chat_create
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import dev.icerock.moko.resources.compose.painterResource

/**
 * Art a host app may swap in; null keeps the SDK's own.
 */
@Immutable
data class NorsaNixAssets(val logo: Painter? = null)

/**
 * Static, so providing new assets recomposes everything below the provider. The default keeps the
 * bundled art.
 */
val LocalNorsaNixAssets = staticCompositionLocalOf { NorsaNixAssets() }

/** The host's logo, or null to use the bundled one. */
fun logoPainter(assets: NorsaNixAssets): Painter? = assets.logo

/**
 * Remembered per call site, so the vector is not turned into a new painter on every recomposition.
 */
@Composable
fun painterImageAsset(image: ImageVector): Painter = rememberVectorPainter(image)

/**
 * The bundled picture for an empty screen of the config's type.
 */
@Composable
fun getDefaultImage(config: EmptyScreenConfig): Painter? = when (config.type) {
    // The when has no else branch, so a new EmptyScreenType must be mapped here before it
    // compiles.
    EmptyScreenType.Messages -> painterResource(Res.images.send)
    EmptyScreenType.Chats -> painterResource(Res.images.chat_create)
}
