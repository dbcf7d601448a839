// Stand-in for the chat server: POST /graphql, the graphql-ws WebSocket at /graphql, POST /upload and GET /files/..
package ai.norsanix.stub.server

import com.fasterxml.jackson.databind.ObjectMapper
import graphql.ExecutionInput
import graphql.ExecutionResult
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.encodeURLPathPart
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.websocket.send
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import org.reactivestreams.Publisher
import java.util.concurrent.ConcurrentHashMap

private fun setting(name: String): String? =
    System.getProperty("norsanix.server.$name") ?: System.getenv("NORSANIX_SERVER_${name.uppercase()}")

private val loginRequired = mapOf("errors" to listOf(mapOf("message" to "login required")))

/**
 * The chat server stand-in. The bearer token (HTTP header, or the WebSocket's connection_init payload) is the user's
 * id; the user is created on first use. [start] returns once it listens; port 0 picks a free port.
 */
class ChatServer(
    val host: String = setting("host") ?: "localhost",
    port: Int = setting("port")?.toInt() ?: 8080,
) {
    val data = Data()
    /** The bound port once started. */
    var port = port
        private set
    val url get() = "http://$host:$port"

    private val graphQL = graphQL(data)
    private val json = ObjectMapper()
    private val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private val server = embeddedServer(CIO, port, host) { routes() }

    fun start(): ChatServer {
        server.start(wait = false)
        port = runBlocking { server.engine.resolvedConnectors().first().port }
        return this
    }

    fun stop() = server.stop(0, 1000)

    private fun auth(header: Any?) =
        (header as? String)?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }?.let(data::user)

    private fun execute(body: Map<*, *>, viewer: User): ExecutionResult = graphQL.execute(
        ExecutionInput.newExecutionInput().query(body["query"] as String).operationName(body["operationName"] as String?)
            .variables((body["variables"] as Map<String, Any?>?).orEmpty()).graphQLContext(mapOf("viewer" to viewer)).build()
    )

    private fun Application.routes() {
        install(WebSockets)
        routing {
            post("/graphql") {
                val body = json.readValue(call.receiveText(), Map::class.java)
                val viewer = auth(call.request.headers["Authorization"])
                val result = if (viewer == null) loginRequired else execute(body, viewer).toSpecification()
                call.respondText(json.writeValueAsString(result), ContentType.Application.Json)
            }
            post("/upload") {
                val id = newId()
                files[id] = (call.request.headers["Content-Type"] ?: "application/octet-stream") to call.receive<ByteArray>()
                val name = (call.request.queryParameters["name"] ?: id).encodeURLPathPart()
                call.respondText("http://${call.request.host()}:${call.request.port()}/files/$id/$name")
            }
            get("/files/{id}/{name}") {
                val (type, bytes) = files[call.parameters["id"]] ?: return@get call.respond(HttpStatusCode.NotFound)
                call.respondBytes(bytes, ContentType.parse(type))
            }
            // Apollo Kotlin 3's SubscriptionWsProtocol (subscriptions-transport-ws)
            webSocket("/graphql", "graphql-ws") {
                var viewer = auth(call.request.headers["Authorization"])
                val subscriptions = mutableMapOf<String?, Job>()
                suspend fun reply(type: String, id: String? = null, payload: Any? = null) =
                    send(json.writeValueAsString(mapOf("type" to type, "id" to id, "payload" to payload)))
                try {
                    for (frame in incoming) {
                        val message = json.readValue((frame as? Frame.Text ?: continue).readText(), Map::class.java)
                        val id = message["id"] as String?
                        val payload = message["payload"] as Map<*, *>?
                        when (message["type"]) {
                            "connection_init" -> {
                                payload?.get("Authorization")?.let { viewer = auth(it) }
                                reply("connection_ack")
                            }
                            "start" -> {
                                val result = viewer?.let { execute(payload!!, it) }
                                val events = result?.getData<Any?>() as? Publisher<*>
                                if (events == null) {
                                    // Validation failures and a missing login go out as a data
                                    // message with errors, then complete, while the
                                    // subscriptions-transport-ws protocol sends failures found
                                    // before execution as an error message.
                                    reply("data", id, result?.toSpecification() ?: loginRequired)
                                    reply("complete", id)
                                } else subscriptions[id] = launch {
                                    events.asFlow().collect { reply("data", id, (it as ExecutionResult).toSpecification()) }
                                    reply("complete", id)
                                }
                            }
                            "stop" -> {
                                subscriptions.remove(id)?.cancel()
                                reply("complete", id)
                            }
                            "connection_terminate" -> close()
                        }
                    }
                } finally {
                    subscriptions.values.forEach { it.cancel() }
                }
            }
        }
    }
}

/** Starts the server with the settings norsanix.server.host/port (or NORSANIX_SERVER_HOST/PORT). */
fun main() {
    val server = ChatServer().start()
    println("Chat server stand-in at ${server.url}/graphql")
    Thread.currentThread().join()
}
