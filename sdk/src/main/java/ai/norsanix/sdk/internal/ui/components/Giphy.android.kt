/*
 * Embeds the Giphy picker view in Compose as a sheet as tall as the screen, set to show only GIFs,
 * with three sticker columns and the automatic theme. The view is built once in the AndroidView
 * factory. Its listener turns a chosen GIF into one URL string for onSelection and reports closing
 * through onCancel. Search focus and search-term events are ignored.
 */
package ai.norsanix.sdk.internal.ui.components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.utils.imageWithRenditionType
import com.giphy.sdk.ui.views.dialogview.GiphyDialogView
import com.giphy.sdk.ui.views.dialogview.setup

@Composable
public fun GiphyModalSheet(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    onSelection: (String) -> Unit,
) {
    val statusBarsModifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars)
    // The screen height from the current configuration, in dp, sets the view's height below the
    // status-bar inset padding.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    AndroidView(
        modifier =
            statusBarsModifier
                .height(screenHeight)
                .then(modifier),
        factory = { context ->
            GiphyDialogView(context).apply {
                setup(
                    settings =
                        GPHSettings(GPHTheme.Automatic, stickerColumnCount = 3).apply {
                            // Limits the picker to the GIF content type only.
                            mediaTypeConfig = arrayOf(GPHContentType.gif)
                        }
                )
                listener =
                    object : GiphyDialogView.Listener {
                        override fun onGifSelected(
                            media: Media,
                            searchTerm: String?,
                            selectedContentType: GPHContentType
                        ) {
                            // The URL prefers the fixed-width rendition's GIF URL, then the
                            // media's content URL, then its source. If all three are null,
                            // onSelection is not called.
                            val image = media.imageWithRenditionType(RenditionType.fixedWidth)
                            (image?.gifUrl ?: media.contentUrl ?: media.source)?.let { onSelection(it) }
                        }

                        // Search-focus and search-term callbacks are left empty, so they have no
                        // effect.
                        override fun onFocusSearch() {}

                        // Closing the picker calls onCancel, so the caller can dismiss its sheet.
                        override fun onClosed(selectedContentType: GPHContentType) {
                            onCancel()
                        }

                        override fun didSearchTerm(term: String) {}
                    }
            }
        },
    )
}
