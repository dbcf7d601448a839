// Stand-in for the Giphy SDK's Media and Image (com.giphy.sdk.core.models): a GIF and its renditions, as the
// Giphy service would send them.
package com.giphy.sdk.core.models

import com.giphy.sdk.core.models.enums.RenditionType

data class Image(val gifUrl: String? = null)

data class Media(
    val images: Map<RenditionType, Image> = emptyMap(),
    val contentUrl: String? = null,
    val source: String? = null,
)
