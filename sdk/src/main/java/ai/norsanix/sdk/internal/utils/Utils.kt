package ai.norsanix.sdk.internal.utils

import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.internal.Monitoring
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import java.util.UUID
import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes

/** Marks a preview composable (the desktop target has no tooling preview annotation). */
annotation class IPreviews

/**
 * Runs [onTry] in the SDK's scope; a failure is logged and handed to [onCatch], and [finally] runs
 * either way.
 */
internal fun op(
    onTry: suspend () -> Unit,
    onCatch: suspend (Throwable) -> Unit = {},
    finally: suspend () -> Unit = {},
): Job = NorsaNixChat.shared.scope.launch {
    // Throwable includes CancellationException, so cancelling the job also goes through
    // Monitoring.error and onCatch.
    try {
        onTry()
    } catch (e: Throwable) {
        Monitoring.error(e)
        onCatch(e)
    } finally {
        finally()
    }
}

/** Runs [block] off the main thread. */
internal suspend fun <T> bg(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

/** if-then-else as an expression. */
internal fun <T> ift(condition: Boolean, then: T, otherwise: T): T = if (condition) then else otherwise

internal fun annotated(text: String) = AnnotatedString(text)

/** Whole minutes from [from] to [to] (negative when [to] is earlier). */
internal fun minutesBetween(from: Instant, to: Instant): Int = (to - from).inWholeMinutes.toInt()

/** [count] values from [gen]. */
internal fun <T> random(count: Int, gen: () -> T): List<T> = List(count) { gen() }

/**
 * These words and names feed only the generated preview messages.
 */
private val words = "lorem ipsum dolor sit amet consectetur adipiscing elit sed do eiusmod tempor".split(" ")
private val names = listOf("Ada", "Bob", "Cleo", "Dan", "Eve")

/** A generated message for previews: random user, text and time within the last hour. */
internal fun genM(): Message {
    // The same name always gives the same user id, but a new User instance each call.
    val name = names.random()
    // The text runs 3 to 14 words, since the upper bound is exclusive. createdAt falls 0 to 59
    // minutes before now, and the user id is the lowercased name, e.g. "ada".
    return Message(
        id = UUID.randomUUID().toString(),
        chatID = "preview",
        user = User(id = name.lowercase(), username = name),
        text = List(Random.nextInt(3, 15)) { words.random() }.joinToString(" "),
        createdAt = Clock.System.now() - Random.nextInt(60).minutes,
    )
}
