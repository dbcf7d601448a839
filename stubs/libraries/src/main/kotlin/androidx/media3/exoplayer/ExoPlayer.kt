// Stand-in for media3's ExoPlayer (androidx.media3.exoplayer), a device: plays nothing aloud, reads the media's
// real duration (formats javax.sound knows, e.g. WAV; else 0), keeps the position by the wall clock while playing.
// Like media3, prepare() reports STATE_READY later on the main thread; play/pause report onIsPlayingChanged at once.
package androidx.media3.exoplayer

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource
import coil3.PlatformContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import javax.sound.sampled.AudioSystem

class ExoPlayer private constructor() : Player {
    class Builder(@Suppress("UNUSED_PARAMETER") context: PlatformContext) {
        fun build(): ExoPlayer = ExoPlayer()
    }

    private val scope = CoroutineScope(Dispatchers.Main)
    private val listeners = mutableListOf<Player.Listener>()
    private lateinit var source: MediaSource
    private var ready = false
    private var position = 0L // position at startedAt
    private var startedAt = 0L

    var videoScalingMode: Int = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
    var repeatMode: Int = Player.REPEAT_MODE_OFF
    /**
     * Stays 0 before prepare() and for formats javax.sound can't read, while media3 gives
     * C.TIME_UNSET as long as the duration is unknown.
     */
    var contentDuration: Long = 0L
        private set
    var isPlaying: Boolean = false
        private set

    /** As in media3, play() and pause() set this: setting it to false pauses. */
    var playWhenReady: Boolean = false
        set(value) {
            field = value
            updatePlaying()
        }

    val currentPosition: Long
        get() {
            if (!isPlaying) return position
            val at = position + System.currentTimeMillis() - startedAt
            val wraps = repeatMode == Player.REPEAT_MODE_ONE && contentDuration > 0
            // Without repeat, the position halts at the duration but isPlaying stays true and
            // STATE_ENDED never comes, while media3 then reports STATE_ENDED and isPlaying false.
            return if (wraps) at % contentDuration else minOf(at, contentDuration)
        }

    fun addListener(listener: Player.Listener) { listeners += listener }

    fun setMediaSource(mediaSource: MediaSource) { source = mediaSource }

    fun prepare() {
        scope.launch {
            contentDuration = withContext(Dispatchers.IO) { runCatching { durationMs() }.getOrDefault(0L) }
            ready = true
            listeners.toList().forEach { it.onPlaybackStateChanged(Player.STATE_READY) }
            updatePlaying()
        }
    }

    fun play() { playWhenReady = true }

    fun pause() { playWhenReady = false }

    fun seekTo(positionMs: Long) {
        position = positionMs.coerceIn(0L, contentDuration)
        startedAt = System.currentTimeMillis()
    }

    fun release() {
        scope.cancel()
        listeners.clear()
        isPlaying = false
    }

    private fun updatePlaying() {
        val playing = playWhenReady && ready
        if (playing == isPlaying) return
        position = currentPosition
        startedAt = System.currentTimeMillis()
        isPlaying = playing
        listeners.toList().forEach { it.onIsPlayingChanged(playing) }
    }

    private fun durationMs(): Long =
        BufferedInputStream(source.open()).use {
            val format = AudioSystem.getAudioFileFormat(it)
            if (format.frameLength <= 0) 0L else (format.frameLength * 1000L / format.format.frameRate).toLong()
        }
}
