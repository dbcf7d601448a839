// Stand-in for the Giphy SDK's GPHContentType and GPHSettings (com.giphy.sdk.ui): the picker's settings.
package com.giphy.sdk.ui

import com.giphy.sdk.ui.themes.GPHTheme

enum class GPHContentType { gif, sticker }

class GPHSettings(var theme: GPHTheme = GPHTheme.Automatic, var stickerColumnCount: Int = 2) {
    var mediaTypeConfig: Array<GPHContentType> = GPHContentType.entries.toTypedArray()
}
