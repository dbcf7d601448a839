// Stand-in for the Giphy SDK's GPHTheme (com.giphy.sdk.ui.themes).
package com.giphy.sdk.ui.themes

enum class GPHTheme { Automatic }
