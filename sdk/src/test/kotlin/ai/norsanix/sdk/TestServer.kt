package ai.norsanix.sdk

import ai.norsanix.sdk.internal.Server
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.state.User
import ai.norsanix.stub.server.ChatServer
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import java.net.ServerSocket

/**
 * Shared test setup: the chat server stand-in, started once per JVM on a free port with the SDK
 * pointed at it, sign-in, other users' clients, and polling with a timeout.
 */
internal object TestServer {
    const val ME = "alice"

    /**
     * Lazy, so the port is chosen and the server started once, on first use.
     */
    val server: ChatServer by lazy {
        // A host given as a system property is kept. Otherwise a free port is found by binding
        // port 0 and releasing it.
        if (System.getProperty("norsanix.host") == null) {
            System.setProperty("norsanix.host", "localhost:${ServerSocket(0).use { it.localPort }}")
        }
        // Server keeps the host it first saw, so the stand-in listens where Server points.
        ChatServer("localhost", Server.host.substringAfter(':').toInt()).start()
    }

    val store get() = NorsaNixChatStore.current

    /** Signs [user] in through the SDK unless already signed in. */
    fun signIn(user: String = ME) = runBlocking {
        server
        // Skipping login when this user is already current keeps one session across tests.
        if (User.current?.id != user) NorsaNixChat.shared.login(user)
    }

    /** A plain client acting as another user (created on the server now). */
    fun client(user: String): ApolloClient {
        // The user exists on the server before making any request, so others can invite or look it
        // up.
        server.data.user(user)
        return ApolloClient.Builder().serverUrl("${Server.http}/graphql")
            .addHttpHeader("Authorization", "Bearer $user").build()
    }

    /**
     * dataAssertNoErrors throws on GraphQL errors or missing data, so any refused operation fails
     * the test.
     */
    fun <D : Query.Data> ApolloClient.exec(query: Query<D>): D = runBlocking { query(query).execute().dataAssertNoErrors }

    fun <D : Mutation.Data> ApolloClient.exec(mutation: Mutation<D>): D =
        runBlocking { mutation(mutation).execute().dataAssertNoErrors }

    /** Runs [block] on the main thread, where the SDK changes its state. */
    fun <T> onMain(block: () -> T): T = runBlocking(Dispatchers.Main) { block() }

    /** Polls [condition] (on the main thread) until it holds, running [retry] every half second. */
    fun waitFor(timeoutMs: Long = 10_000, retry: (() -> Unit)? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var round = 0
        while (true) {
            // Runs retry on round 0 and every 10th round after it; at 50 ms per round, that is
            // every half second.
            if (round++ % 10 == 0) retry?.invoke()
            if (onMain(condition)) return
            // The condition is checked before the deadline, so one that holds just as time runs
            // out still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting")
            Thread.sleep(50)
        }
    }

    /** Waits until the SDK's scope runs nothing but the live session (ops, uploads, handlers done). */
    fun idle() = waitFor {
        // The session job stays active for the whole sign-in, so it is excluded. Any other active
        // child means work is still pending.
        NorsaNixChat.shared.scope.coroutineContext.job.children.all { it === NorsaNixChat.shared.session || !it.isActive }
    }
}
