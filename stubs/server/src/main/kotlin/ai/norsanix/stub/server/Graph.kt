// Stand-in for the chat server: graphql-java executes the SDK's schema.graphqls with these data fetchers.
package ai.norsanix.stub.server

import graphql.GraphQL
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherExceptionHandler
import graphql.execution.DataFetcherExceptionHandlerResult
import graphql.language.StringValue
import graphql.scalars.ExtendedScalars
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.reactive.asPublisher
import java.time.Instant
import java.util.concurrent.CompletableFuture

private typealias Env = DataFetchingEnvironment

private fun <T> List<T>.page(env: Env) =
    drop(env.getArgument<Int?>("offset") ?: 0).let { l -> env.getArgument<Int?>("count")?.let { l.take(it) } ?: l }

private fun Env.str(name: String) = getArgument<String?>(name)

private val timestamp = GraphQLScalarType.newScalar().name("Timestamp").coercing(object : Coercing<Instant, String> {
    @Deprecated("graphql-java") override fun serialize(value: Any) = value.toString()
    @Deprecated("graphql-java") override fun parseValue(input: Any): Instant = Instant.parse(input.toString())
    @Deprecated("graphql-java") override fun parseLiteral(input: Any): Instant = Instant.parse((input as StringValue).value)
}).build()

/** Error messages are the thrown exceptions' own ("not found", "not a member", "not allowed"...). */
private val errors = DataFetcherExceptionHandler { p ->
    CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult(GraphqlErrorBuilder.newError()
        .message(p.exception.message ?: p.exception.toString()).path(p.path).location(p.sourceLocation).build()).build())
}

/** The schema with a fetcher for every Query, Mutation and Subscription field; the viewer is the context's "viewer". */
internal fun graphQL(data: Data): GraphQL = with(data) {
    fun f(block: (Env, User) -> Any?) = DataFetcher { env -> synchronized(data) { block(env, env.graphQlContext.get("viewer")) } }
    fun chat(env: Env, arg: String) = chats[env.str(arg)] ?: error("not found")
    fun visible(c: Chat, v: User) = !c._private || member(c, v) != null
    fun message(id: String?, v: User) = messages.find { it.id == id }?.takeIf { visible(chats.getValue(it.chat_id), v) }
    fun role(c: Chat, v: User) = (member(c, v) ?: error("not a member")).role
    fun invite(env: Env, v: User): List<Member> {
        val c = chat(env, "chat")
        role(c, v)
        return (env.str("user")?.let(::listOf) ?: env.getArgument<List<String>>("users")!!).map { id ->
            val u = users[id] ?: error("not found")
            member(c, u) ?: Member("Member", u, c).also {
                invites.removeIf { it.chat == c && it.invitee == u }
                val invite = Invite(v, c, u)
                invites += invite
                send(listOf(u.id), MeEvent("invited", invite = invite))
            }
        }
    }
    fun toggle(set: MutableSet<Pair<String, String>>, env: Env, v: User, flag: String): Boolean {
        val pair = v.id to env.str("user")!!
        if (env.getArgument<Boolean>(flag) == true) set += pair else set -= pair
        return true
    }
    fun subscribe(v: User, core: Boolean): Any {
        val l = Listener(v.id, core)
        listeners += l
        return flow {
            try {
                for (e in l.events) emit(e)
            } finally {
                synchronized(data) { listeners -= l }
            }
        }.asPublisher()
    }

    val wiring = RuntimeWiring.newRuntimeWiring().scalar(timestamp).scalar(ExtendedScalars.Json)
        .type("Query") { b ->
            b.dataFetcher("invites", f { _, v -> invites.filter { it.invitee == v } })
                .dataFetcher("me", f { _, v -> v })
                .dataFetcher("memberships", f { _, v -> members.filter { it.user == v } })
                .dataFetcher("groups", f { env, v ->
                    members.filter { it.user == v }.map { it.chat }
                        .sortedByDescending { it.last_message?.created_at ?: it.updated_at }.page(env)
                })
                .dataFetcher("messages", f { env, v ->
                    val c = chat(env, "chat")
                    if (!visible(c, v)) error("not a member")
                    val term = env.str("searchTerm")
                    messages.filter { it.chat_id == c.id && it.parent_id == null && (term == null || it.text?.contains(term, true) == true) }
                        .asReversed().page(env)
                })
                .dataFetcher("chat", f { env, v -> chats[env.str("id")]?.takeIf { visible(it, v) } })
                .dataFetcher("message", f { env, v -> message(env.str("id"), v) })
                .dataFetcher("replies", f { env, v ->
                    val m = message(env.str("message"), v) ?: error("not found")
                    messages.filter { it.parent_id == m.id }.asReversed().page(env)
                })
                .dataFetcher("favorites", f { env, v ->
                    favorites.filter { it.first == v.id }.mapNotNull { (_, id) -> messages.find { it.id == id } }.asReversed().page(env)
                })
                .dataFetcher("contacts", f { env, v ->
                    val mine = members.filter { it.user == v }.map { it.chat }
                    members.filter { it.chat in mine && it.user != v }.map { it.user }.distinct().sortedBy { it.username }.page(env)
                })
                .dataFetcher("users", f { env, v ->
                    val t = env.str("searchTerm") ?: ""
                    users.values.filter { it != v && (it.username.contains(t, true) || it.display_name?.contains(t, true) == true) }
                        .sortedBy { it.username }.page(env)
                })
        }
        .type("Mutation") { b ->
            b.dataFetcher("invite", f { env, v -> invite(env, v).single() })
                .dataFetcher("inviteMany", f(::invite))
                .dataFetcher("dm", f { env, v ->
                    val u = users[env.str("user")] ?: error("not found")
                    if (v.id to u.id in blocks || u.id to v.id in blocks) error("blocked")
                    chats.values.find { c -> c.kind == "direct" && membersOf(c).map { it.user }.toSet() == setOf(v, u) }
                        ?: Chat(newId(), "direct", null, null, null, true).also { c ->
                            chats[c.id] = c
                            setOf(v, u).forEach { members += Member("Member", it, c) }
                        }
                })
                .dataFetcher("createChat", f { env, v ->
                    Chat(newId(), "group", env.str("name"), env.str("description"), env.str("image"), env.getArgument("_private")!!)
                        .also { chats[it.id] = it; members += Member("Owner", v, it) }
                })
                .dataFetcher("updateChat", f { env, v ->
                    val c = chat(env, "id")
                    if (role(c, v) == "Member") error("not allowed")
                    c.name = env.str("name")
                    c._private = env.getArgument("_private")!!
                    env.str("description")?.let { c.description = it }
                    env.str("image")?.let { c.image = it }
                    c.updated_at = now()
                    sendCore(c, CoreEvent("chat_updated", c))
                    c
                })
                .dataFetcher("deleteChat", f { env, v ->
                    val c = chat(env, "id")
                    if (role(c, v) != "Owner") error("not allowed")
                    val former = membersOf(c).map { it.user.id }
                    chats -= c.id
                    messages.removeIf { it.chat_id == c.id }
                    members.removeIf { it.chat == c }
                    invites.removeIf { it.chat == c }
                    send(former, CoreEvent("chat_deleted", c))
                    true
                })
                .dataFetcher("joinChat", f { env, v ->
                    val c = chat(env, "id")
                    member(c, v) ?: run {
                        if (c._private && invites.none { it.chat == c && it.invitee == v }) error("not allowed")
                        invites.removeIf { it.chat == c && it.invitee == v }
                        Member("Member", v, c).also { members += it; sendCore(c, CoreEvent("member_joined", c, member = it)) }
                    }
                })
                .dataFetcher("leaveChat", f { env, v ->
                    val c = chat(env, "id")
                    val m = member(c, v) ?: error("not a member")
                    members -= m
                    sendCore(c, CoreEvent("member_left", c, member = m), also = v)
                    true
                })
                .dataFetcher("dismissInvites", f { env, v -> invites.removeIf { it.chat.id == env.str("chat") && it.invitee == v }; true })
                .dataFetcher("block", f { env, v -> toggle(blocks, env, v, "block") })
                .dataFetcher("mute", f { env, v -> toggle(mutes, env, v, "mute") })
                .dataFetcher("updateProfile", f { env, v ->
                    val input = env.getArgument<Map<String, Any?>>("input")!!
                    (input["username"] as String?)?.let { v.username = it }
                    (input["avatar"] as String?)?.let { v.image = it }
                    v.updated_at = now()
                    send(listOf(v.id), MeEvent("user_updated", user = v))
                    v
                })
                .dataFetcher("sendMessage", f { env, v ->
                    val c = chat(env, "chat")
                    role(c, v)
                    val text = env.str("text")
                    val attachments = env.getArgument<List<Map<String, Any?>>?>("attachments").orEmpty().map {
                        Attachment(it["type"] as String, it["url"] as String, it["mime"] as String?,
                            it["width"] as Int?, it["height"] as Int?, it["duration"] as Double?)
                    }
                    if (text.isNullOrBlank() && attachments.isEmpty()) error("text or attachments required")
                    val parent = env.str("parent")?.let { p -> messages.find { it.id == p && it.chat_id == c.id } ?: error("not found") }
                    parent?.let { it.reply_count++ }
                    Message(c.id, v, text, parent?.id, attachments).also { m ->
                        messages += m
                        c.last_message = m
                        c.updated_at = m.created_at
                        sendCore(c, CoreEvent("message_created", c, message = m))
                    }
                })
        }
        .type("Subscription") { b ->
            b.dataFetcher("core", f { _, v -> subscribe(v, true) }).dataFetcher("me", f { _, v -> subscribe(v, false) })
        }
        .type("User") { b ->
            b.dataFetcher("is_muted", f { env, v -> v.id to env.getSource<User>()!!.id in mutes })
                .dataFetcher("blocks", f { env, v -> blocks.filter { it.first == v.id }.map { it.second }.takeIf { env.getSource<User>() == v } })
                .dataFetcher("blocked_by", f { env, v -> blocks.filter { it.second == v.id }.map { it.first }.takeIf { env.getSource<User>() == v } })
        }
        .type("Chat") { b ->
            b.dataFetcher("members", f { env, _ -> membersOf(env.getSource()!!) })
                .dataFetcher("unread_count", f { env, v ->
                    val c = env.getSource<Chat>()!!
                    val m = member(c, v)
                    if (m == null) 0 else messages.count { it.chat_id == c.id && it.user != v && it.created_at > m.last_read_at }
                })
        }
        .build()
    val schema = Data::class.java.getResource("schema.graphqls")!!.readText()
    GraphQL.newGraphQL(SchemaGenerator().makeExecutableSchema(SchemaParser().parse(schema), wiring))
        .defaultDataFetcherExceptionHandler(errors).build()
}
