/*
 * Exercises the media components: the audio player on WAV files made on the fly, the image
 * renderer's presses, the GIF picker over a folder of files, and markdown rendering. The audio
 * test turns off the Compose clock's auto-advance and moves it by hand, reading texts("") to see
 * the position and length labels. It also checks msToString on three values. The GIF test points
 * the picker at a temporary folder through the giphy.dir system property before showing it.
 */
package ai.norsanix.sdk.ui

import ai.norsanix.sdk.internal.ui.components.AudioPlayer
import ai.norsanix.sdk.internal.ui.components.GiphyModalSheet
import ai.norsanix.sdk.internal.ui.components.ImageRenderer
import ai.norsanix.sdk.internal.ui.components.MarkdownView
import ai.norsanix.sdk.internal.ui.components.msToString
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.compose.components.markdownComponents
import com.mikepenz.markdown.compose.elements.highlightedCodeFence
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.io.path.createTempDirectory

class MediaUiTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun audioPlayerPlaysPausesAndSeeks() {
        // Three (then five) seconds of 8 kHz silence.
        fun wav(seconds: Int) = File.createTempFile("audio", ".wav").apply {
            deleteOnExit()
            // 8000 samples a second, 8 bits, mono, signed, little-endian: one byte per sample, so
            // 8000 * seconds zero bytes last that many seconds.
            val format = AudioFormat(8000f, 8, 1, true, false)
            AudioSystem.write(AudioInputStream(ByteArrayInputStream(ByteArray(8000 * seconds)), format, 8000L * seconds), AudioFileFormat.Type.WAVE, this)
        }
        // url is Compose state, so assigning a new path later recomposes the player with it.
        var url by mutableStateOf(wav(3).path)
        // The position ticks forever while playing, so the clock only moves when told.
        rule.mainClock.autoAdvance = false
        rule.show { AudioPlayer(url) }
        // Each poll advances one frame so loading can progress. A single 0:03 label means the
        // length has been read.
        rule.await { rule.mainClock.advanceTimeByFrame(); rule.texts("0:03").size == 1 }
        val play = rule.onNodeWithContentDescription("play audio")
        // Idling before and after moving the clock lets the click's effects start and then their
        // results settle.
        fun advance(ms: Long) = rule.run { waitForIdle(); mainClock.advanceTimeBy(ms); waitForIdle() }
        play.performClick()
        // After 1.1 s of play, the position reads 0:01 next to the length 0:03.
        advance(1100)
        // The position (then the length) ticks while playing, and stops on pause.
        assertEquals(listOf("0:01", "0:03"), rule.texts(""))
        play.performClick()
        // A snapshot taken right after pausing must equal the labels 2.1 s later.
        val paused = rule.texts("")
        advance(2100)
        assertEquals(paused, rule.texts(""))
        // The slider moves to any point, in whole seconds.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(2.2f) }
        // Setting progress to 2.2 is expected to show 0:02.
        rule.waitForIdle()
        assertEquals(listOf("0:02", "0:03"), rule.texts(""))
        // Another url loads its own media.
        url = wav(5).path
        // The switch is finished once 0:05 shows and no 0:03 remains.
        rule.await { rule.mainClock.advanceTimeByFrame(); rule.texts("0:05").size == 1 && rule.texts("0:03").isEmpty() }

        // Under a second gives an empty string. 65 000 ms gives 1:05. 3 725 000 ms is one hour,
        // two minutes and five seconds, which gives 1:2:05 with the minutes unpadded.
        assertEquals(listOf("", "1:05", "1:2:05"), listOf(999L, 65_000L, 3_725_000L).map(::msToString))
    }

    @Test
    fun imageRendererClicksAndLongClicks() {
        val presses = mutableListOf<String>()
        rule.show {
            ImageRenderer(Modifier.size(50.dp), "pic", url = File("src/main/resources/images/send.png").absolutePath, onClick = { presses += "click" }, onLongClick = { presses += "long" })
        }
        // A tap, then a long press on the same node, must record click then long.
        rule.onNodeWithContentDescription("pic").performClick().performTouchInput { longClick() }
        assertEquals(listOf("click", "long"), presses)
    }

    @Test
    fun giphyPickerSearchesTheFolderAndPicksAGif() {
        val dir = createTempDirectory("gifs").toFile().apply { deleteOnExit() }
        // Two blank 4×4 GIFs named cat and dog, and the picker lists them by these names.
        listOf("cat", "dog").forEach { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", File(dir, "$it.gif")) }
        // The property is set before the picker is shown, so the picker reads this folder.
        System.setProperty("giphy.dir", dir.path)
        val selected = mutableListOf<String>()
        rule.show { GiphyModalSheet(onCancel = {}, onSelection = { selected += it }) }
        rule.onNodeWithText("cat").assertExists()
        // Typing DO still finds dog, so matching ignores case, and cat drops out.
        rule.onNode(hasSetTextAction()).performTextInput("DO")
        rule.onNodeWithText("cat").assertDoesNotExist()
        rule.onNodeWithText("dog").performClick()
        // The selection handed back is the file's URI as a string.
        assertEquals(listOf(File(dir, "dog.gif").toURI().toString()), selected)
    }

    @Test
    fun markdownRendersMessagesAndCode() {
        rule.show {
            Column {
                // Markup is dropped from the shown text: bold loses its asterisks and the link
                // shows only its label.
                MarkdownView(content = "**bold** and [link](https://x.org)", isCurrentUser = true)
                // The code module's fence renders the code without its fence lines.
                Markdown("```kotlin\nval x = 1\n```", markdownColor(), markdownTypography(), components = markdownComponents(codeFence = highlightedCodeFence))
            }
        }
        rule.onNodeWithText("bold and link").assertExists()
        rule.onNodeWithText("val x = 1").assertExists()
    }
}
