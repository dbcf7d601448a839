package ai.norsanix.sdk.internal.ui.components

import ai.norsanix.sdk.internal.utils.ift
import androidx.compose.runtime.Composable

/**
 * A play/pause button, the position and a seek slider for the audio at [url].
 */
@Composable
internal expect fun AudioPlayer(url: String)

/**
 * Drops sub-second precision; any duration under 1000 ms returns an empty string.
 */
public fun msToString(_time: Long): String {
    var time = _time / 1000
    if (time == 0L) {
        return ""
    }
    val seconds = time % 60
    time = (time - seconds) / 60
    val minutes = time % 60
    val hours = (time - minutes) / 60
    var ret = ""
    if (hours > 0) {
        ret += "$hours:"
    }

    // Minutes are not zero-padded, e.g. 3725000 ms gives "1:2:05".
    ret += "$minutes:"

    // Seconds are always two digits, e.g. 65000 ms gives "1:05".
    ret += ift(seconds < 10, "0$seconds", "$seconds")

    return ret
}
