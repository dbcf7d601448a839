/*
 * Renders an inline audio player for one url: a round play/pause button, the elapsed time, a seek
 * slider and the total duration. An ExoPlayer is remembered per url, and its listener copies the
 * playing flag, position and duration into Compose state. A LaunchedEffect moves the shown
 * position forward while playing. The slider pauses playback while dragged, then seeks and resumes
 * on release.
 */
package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.chat_sdk.generated.resources.Res
import ai.norsanix.sdk.internal.utils.IPreviews
import ai.norsanix.sdk.internal.utils.ift
import ai.norsanix.sdk.ui.NorsaNix
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import dev.icerock.moko.resources.compose.painterResource
import kotlinx.coroutines.delay

@OptIn(UnstableApi::class)
@IPreviews
@Composable
internal actual fun AudioPlayer(url: String) {
    val context = LocalContext.current
    // All three values are keyed on url, so a new url starts again from false and 0 instead of
    // keeping the old clip's values.
    var playing by remember(url) { mutableStateOf(false) }
    var current by remember(url) { mutableStateOf(0L) }
    // Stays 0 until the player reports a duration, so until then the slider range is 0f..0f.
    var total by remember(url) { mutableStateOf(0L) }



    // Built once per url and kept across recompositions; the listener writes straight into
    // the state above, so the UI follows player callbacks.
    val player = remember(url) {
        val player = ExoPlayer.Builder(context).build()


        val defaultDataSourceFactory = DefaultDataSource.Factory(context)
        // The second factory takes the first as its base factory, which it uses for URI schemes it
        // does not handle itself, such as network URLs.
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSource.Factory(context, defaultDataSourceFactory)

        // Progressive source: the url is read as one plain media file, not as an adaptive stream.
        val audioSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        player.setMediaSource(audioSource)

        // Loading starts at once, so duration and position can reach the state before the user
        // presses play.
        player.prepare()

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Position and duration are read only once the player is ready, when the content
                // duration can be known.
                if (playbackState == Player.STATE_READY) {
                    current = player.currentPosition
                    total = player.contentDuration
                }
            }

            // Runs on every play or pause, including the pause made by dragging the slider, so all
            // three values are refreshed together.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playing = isPlaying
                current = player.currentPosition
                total = player.contentDuration
            }
        })

        // Set once, so playback only starts from the button or the slider.
        player.playWhenReady = false
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // When the clip ends, the same item starts again from the beginning instead of stopping.
        player.repeatMode = Player.REPEAT_MODE_ONE

        player
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.clickable {
                // Reads the player itself rather than the playing state, so the toggle matches
                // what the player is actually doing.
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.play()
                }
            }.size(
                44
            ).background(NorsaNix.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Shows pause_fill while playing is true and play_fill otherwise.
            Icon(
                ift(playing, painterResource(Res.images.pause_fill), painterResource(Res.images.play_fill)),
                contentDescription = "play audio",
                modifier = Modifier.size(12),
                tint = Color.White,
            )
        }
        Space()
        Text(
            msToString(current),
            NorsaNix.fonts.body1,
            color = NorsaNix.colorScheme.onMessage,
        )
        Space()
        // Works in seconds: current 65000 ms shows as 65f. A drag to 65.7f is cut to 65 and stored
        // as 65000 ms. On release the player seeks there and always resumes, even if it was paused
        // before the drag.
        Slider(
            value = current / 1000f,
            onValueChange = {
                player.pause()
                current = it.toLong() * 1000
            },
            modifier = Modifier.width(NorsaNix.dimens.videoPreviewSize.width.dp),
            valueRange = 0f..(total / 1000f),
            steps = 0,
            onValueChangeFinished = {
                player.seekTo(current)
                player.play()
            },
            colors = SliderDefaults.colors(
                NorsaNix.colorScheme.primary,
                NorsaNix.colorScheme.primary,
                NorsaNix.colorScheme.primary
            )
        )
        Space()
        Text(
            msToString(total),
            NorsaNix.fonts.body1,
            color = NorsaNix.colorScheme.onMessage,
        )
    }

    // While playing, advance the shown position by one second each second.
    if (playing) {
        // Keyed on current, so each +1000 restarts the effect for the next second. A seek or
        // listener write also restarts the one-second wait. When playing turns false, the effect
        // leaves composition and is cancelled.
        LaunchedEffect(current) {
            delay(1000)
            current += 1000
        }
    }


    // Keyed on the player, so a player replaced for a new url, or the last one when the composable
    // leaves, is released.
    DisposableEffect(player) {
        onDispose {
            // The player must not be used after this call.
            player.release()
        }
    }
}
