// Stand-in for the Giphy SDK's GiphyDialogView and setup() (com.giphy.sdk.ui.views.dialogview): with no Giphy
// service here, the host (or a test) plays the user through GiphyDialogView.current's listener.
package com.giphy.sdk.ui.views.dialogview

import coil3.PlatformContext
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings

class GiphyDialogView(@Suppress("UNUSED_PARAMETER") context: PlatformContext) {
    interface Listener {
        fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType)

        fun onFocusSearch()

        fun onClosed(selectedContentType: GPHContentType)

        fun didSearchTerm(term: String)
    }

    var listener: Listener? = null
    var settings: GPHSettings = GPHSettings()

    init {
        current = this
    }

    companion object {
        /** The host's hook: the last view made (by AndroidView's factory). */
        var current: GiphyDialogView? = null
    }
}

fun GiphyDialogView.setup(settings: GPHSettings) {
    this.settings = settings
}
