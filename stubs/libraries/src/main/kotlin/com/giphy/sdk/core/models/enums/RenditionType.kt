// Stand-in for the Giphy SDK's RenditionType (com.giphy.sdk.core.models.enums): the sizes a GIF comes in.
package com.giphy.sdk.core.models.enums

enum class RenditionType { original, fixedWidth }
