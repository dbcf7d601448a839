// Stand-in for the Giphy SDK's imageWithRenditionType (com.giphy.sdk.ui.utils): a media's image in one size.
package com.giphy.sdk.ui.utils

import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType

fun Media.imageWithRenditionType(renditionType: RenditionType): Image? = images[renditionType]
