// Stand-in for the Giphy SDK's GiphyDialogView and setup() (com.giphy.sdk.ui.views.dialogview): with no Giphy
// service here, the catalogue is the GIF files of the folder that the setting giphy.dir (or GIPHY_DIR) names. The
// view lists them (image and name) under a search field that filters them by name; a click picks one.
package com.giphy.sdk.ui.views.dialogview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.ComposeContent
import coil3.PlatformContext
import coil3.compose.AsyncImage
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import java.io.File

class GiphyDialogView(@Suppress("UNUSED_PARAMETER") context: PlatformContext) : ComposeContent {
    interface Listener {
        fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType)

        fun onFocusSearch()

        fun onClosed(selectedContentType: GPHContentType)

        fun didSearchTerm(term: String)
    }

    /**
     * Only onGifSelected and didSearchTerm are ever called here, while the Giphy SDK also calls
     * onFocusSearch and onClosed.
     */
    var listener: Listener? = null
    var settings: GPHSettings = GPHSettings()

    private val gifs: List<File> = (System.getProperty("giphy.dir") ?: System.getenv("GIPHY_DIR"))
        ?.let { dir -> File(dir).listFiles { f -> f.isFile && f.extension.equals("gif", ignoreCase = true) } }
        .orEmpty().sortedBy { it.name }

    @Composable
    override fun Content(modifier: Modifier) {
        var term by remember { mutableStateOf("") }
        Column(modifier.background(Color.White)) {
            BasicTextField(
                term,
                { term = it; listener?.didSearchTerm(it) },
                Modifier.fillMaxWidth().padding(8.dp).border(1.dp, Color.Gray).padding(8.dp),
                singleLine = true,
                decorationBox = { field ->
                    if (term.isEmpty()) BasicText("Search GIFs", style = TextStyle(Color.Gray))
                    field()
                },
            )
            LazyColumn {
                items(gifs.filter { it.nameWithoutExtension.contains(term, ignoreCase = true) }) { file ->
                    Row(Modifier.fillMaxWidth().clickable { select(file, term) }.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        AsyncImage(file.path, file.name, Modifier.size(64.dp))
                        BasicText(file.nameWithoutExtension, Modifier.padding(start = 8.dp))
                    }
                }
            }
        }
    }

    private fun select(file: File, term: String) {
        // The media holds only a fixedWidth image, a file: URI, with no other renditions, unlike
        // media from the Giphy service.
        val media = Media(mapOf(RenditionType.fixedWidth to Image(file.toURI().toString())))
        // The content type is always the first configured one, while the SDK reports the tab the
        // user picked from.
        listener?.onGifSelected(media, term.ifEmpty { null }, settings.mediaTypeConfig.first())
    }
}

fun GiphyDialogView.setup(settings: GPHSettings) {
    this.settings = settings
}
