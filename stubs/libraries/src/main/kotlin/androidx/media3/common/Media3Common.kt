// Stand-in for androidx.media3.common (C, MediaItem, Player): the constants and types the SDK's audio player uses.
package androidx.media3.common

object C {
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT = 1
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2
}

class MediaItem(val uri: String) {
    companion object {
        fun fromUri(uri: String): MediaItem = MediaItem(uri)
    }
}

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(playbackState: Int) {}

        fun onIsPlayingChanged(isPlaying: Boolean) {}
    }

    companion object {
        const val STATE_READY = 3
        const val REPEAT_MODE_OFF = 0
        const val REPEAT_MODE_ONE = 1
    }
}
