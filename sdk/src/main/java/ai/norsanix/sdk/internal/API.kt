/*
 * One object owns the Apollo client and turns each server operation into a suspend call. Every
 * GraphQL call goes through data(), which runs it and throws on the first error, then through
 * store(), which switches to the main thread and maps the returned fragments into
 * NorsaNixChatStore.current, returning the stored instances. The token is shared state: setting it
 * closes and rebuilds the client, the interceptor adds it to each request, and the WebSocket
 * connection payload carries it. NorsaNixChat.login calls onLogout, sets the token, then calls me
 * and invites, in that order. upload bypasses Apollo and uses the JDK HTTP client.
 */
package ai.norsanix.sdk.internal

import ai.norsanix.sdk.BlockMutation
import ai.norsanix.sdk.CreateChatMutation
import ai.norsanix.sdk.DeleteChatMutation
import ai.norsanix.sdk.DismissInvitesMutation
import ai.norsanix.sdk.DmMutation
import ai.norsanix.sdk.GetChatQuery
import ai.norsanix.sdk.GetInvitesQuery
import ai.norsanix.sdk.GetMeQuery
import ai.norsanix.sdk.GetMessageQuery
import ai.norsanix.sdk.InviteUsersMutation
import ai.norsanix.sdk.JoinChatMutation
import ai.norsanix.sdk.LeaveChatMutation
import ai.norsanix.sdk.ListContactsQuery
import ai.norsanix.sdk.ListFavoritesQuery
import ai.norsanix.sdk.ListGroupsQuery
import ai.norsanix.sdk.ListMessagesQuery
import ai.norsanix.sdk.ListRepliesQuery
import ai.norsanix.sdk.ListUsersQuery
import ai.norsanix.sdk.MuteMutation
import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.SendMessageMutation
import ai.norsanix.sdk.UpdateChatMutation
import ai.norsanix.sdk.UpdateProfileMutation
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.state.add
import ai.norsanix.sdk.internal.state.chat
import ai.norsanix.sdk.internal.state.message
import ai.norsanix.sdk.internal.state.participant
import ai.norsanix.sdk.internal.state.user
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Message
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.type.AttachmentInput
import ai.norsanix.sdk.type.UpdateProfileInput
import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import com.apollographql.apollo3.network.ws.SubscriptionWsProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * The chat server's API. Each call throws when the response has errors; results are mapped into
 * the store on the main thread.
 */
internal object API {
    /** The signed-in user's token; a new one rebuilds the client, so subscriptions reconnect with it. */
    var token: String? = null
        set(value) {
            // The field is written before the rebuild, so the new client's payload lambda and the
            // interceptor read the new value.
            field = value
            // The old client is closed before it is replaced, so its connections, opened with the
            // previous token, do not linger.
            client.close()
            client = build()
        }

    /**
     * Built at first with a null token. Only the token setter replaces it.
     */
    var client: ApolloClient = build()
        private set

    private val http = HttpClient.newHttpClient()

    /**
     * Both endpoints end in /graphql. The payload lambda is called when the socket connects, so it
     * sends whatever token is current at that moment, or no map at all when signed out.
     */
    private fun build() = ApolloClient.Builder()
        .serverUrl("${Server.http}/graphql")
        .webSocketServerUrl("${Server.ws}/graphql")
        .wsProtocol(SubscriptionWsProtocol.Factory(connectionPayload = {
            token?.let { mapOf("Authorization" to "Bearer $it") }
        }))
        .addInterceptor(Interceptor)
        .build()

    /** Adds the token, logs each request and response, and runs the login check on every response. */
    private object Interceptor : ApolloInterceptor {
        // Built once and called for every response that passes through the interceptor.
        private val onResponse = ApiLoginErrorHandler()

        override fun <D : Operation.Data> intercept(
            request: ApolloRequest<D>,
            chain: ApolloInterceptorChain
        ): Flow<ApolloResponse<D>> {
            val name = request.operation.name()
            ApiClientLogger("-> $name ${request.operation}")
            // The token is read per request, so a change reaches later requests. When the token is
            // null, the request passes through unchanged.
            val authed = token?.let { request.newBuilder().addHttpHeader("Authorization", "Bearer $it").build() }
            // onEach runs for every emitted response, so on a subscription it logs and checks each
            // event.
            return chain.proceed(authed ?: request).onEach {
                ApiClientLogger("<- $name ${it.data} ${it.errors.orEmpty()}")
                onResponse(it)
            }
        }
    }

    /** Clears the token, the session and the store. */
    fun onLogout() {
        // The subscriptions are cancelled before the token setter below rebuilds the client.
        NorsaNixChat.shared.session?.cancel()
        NorsaNixChat.shared.session = null
        token = null
        User.current = null
        // A fresh store rather than a cleared one. Because current is observable state, screens
        // that read it recompose against the empty store.
        NorsaNixChatStore.current = NorsaNixChatStore()
    }

    /**
     * The first GraphQL error becomes an IllegalStateException carrying the server's message. With
     * the errors already checked, dataAssertNoErrors returns the data or throws when none came
     * back.
     */
    private suspend fun <D : Operation.Data> ApolloCall<D>.data(): D {
        val response = execute()
        response.errors?.firstOrNull()?.let { error(it.message) }
        return response.dataAssertNoErrors
    }

    /**
     * current is read inside the switch, so the block works on whichever store is current when it
     * runs, even one swapped in by a logout during the request.
     */
    private suspend fun <T> store(block: NorsaNixChatStore.() -> T): T =
        withContext(Dispatchers.Main) { NorsaNixChatStore.current.block() }

    /** Loads the signed-in user into User.current, with the store's memberships and their chats. */
    suspend fun me() {
        // On failure the exception propagates before anything is stored.
        val data = client.query(GetMeQuery()).data()
        store {
            // The blocked ids go in first because user(id) reads the set only when it creates a
            // User. The users created just after therefore get their blocked flag.
            settings.blocked += data.me.blocks.orEmpty().filterNotNull()
            User.current = user(data.me.fUser)
            // chat() also records the signed-in user's membership of each chat, which is how
            // memberships fills.
            data.memberships.forEach { chat(it.chat.fChat) }
        }
    }

    /** Loads the pending invites into their chats. */
    suspend fun invites() {
        val data = client.query(GetInvitesQuery()).data()
        store {
            // A duplicate inviter for the same chat is skipped by the containment check.
            data.invites.forEach { invite ->
                val by = user(invite.user.fUser)
                chat(invite.chat.fChat).invites.apply { if (by !in this) add(by) }
            }
        }
    }

    suspend fun chats(skip: Int, limit: Int): List<Chat> {
        // Offset paging: limit comes before skip in the query's constructor.
        val data = client.query(ListGroupsQuery(Optional.present(limit), Optional.present(skip))).data()
        return store { data.groups.map { chat(it.fChat) } }
    }

    suspend fun getChat(id: String): Chat {
        // A null chat from the server becomes a "not found" error.
        val chat = client.query(GetChatQuery(id)).data().chat ?: error("not found")
        return store { chat(chat.fChat) }
    }

    /** The direct chat with a user, created on first use. */
    suspend fun dm(uid: String): Chat {
        val data = client.mutation(DmMutation(uid)).data()
        return store { chat(data.dm.fChat) }
    }

    suspend fun getMessage(id: String): Message {
        val message = client.query(GetMessageQuery(id)).data().message ?: error("not found")
        return store { message(message.fMessage) }
    }

    suspend fun createChat(name: String, description: String?, _private: Boolean, image: String?): Chat {
        // A null description or image becomes an absent variable rather than an explicit null.
        val data = client.mutation(
            CreateChatMutation(name, Optional.presentIfNotNull(description), _private, Optional.presentIfNotNull(image))
        ).data()
        return store { chat(data.createChat.fChat) }
    }

    suspend fun updateChat(id: String, name: String, private: Boolean, description: String?, image: String?): Chat {
        // The arguments are passed in the mutation's order (name, description, private), which
        // differs from this method's parameter order.
        val data = client.mutation(
            UpdateChatMutation(id, name, Optional.presentIfNotNull(description), private, Optional.presentIfNotNull(image))
        ).data()
        return store { chat(data.updateChat.fChat) }
    }

    /**
     * The store is left untouched here; onCoreEvent's chat_deleted branch is what removes a chat
     * from the store.
     */
    suspend fun deleteChat(key: String) = client.mutation(DeleteChatMutation(key)).data().deleteChat

    suspend fun joinChat(key: String) {
        val member = client.mutation(JoinChatMutation(key)).data().joinChat.fMember
        store {
            // A membership is added only when none exists for the key, so repeated joins do not
            // duplicate it.
            participant(member).let { p -> if (memberships.none { it.chat_id == key }) memberships.add(p) }
            // The server drops the invitations to a chat on joining it.
            cache.chats[key]?.invites?.clear()
        }
    }

    suspend fun leaveChat(key: String) = client.mutation(LeaveChatMutation(key)).data().leaveChat

    suspend fun dismissInvites(key: String) = client.mutation(DismissInvitesMutation(key)).data().dismissInvites

    /**
     * The mutation takes the chat id first, the reverse of this method's order.
     */
    suspend fun invite(users: List<String>, chat_id: String) =
        client.mutation(InviteUsersMutation(chat_id, users)).data().inviteMany

    /**
     * Only the server's result is returned; settings.blocked is not changed here.
     */
    suspend fun block(id: String, blocked: Boolean) = client.mutation(BlockMutation(id, blocked)).data().block

    suspend fun mute(id: String, muted: Boolean) = client.mutation(MuteMutation(id, muted)).data().mute

    suspend fun updateProfile(input: UpdateProfileInput): User {
        val data = client.mutation(UpdateProfileMutation(input)).data()
        // The cached User is updated in place, so every screen holding it sees the new profile.
        return store { user(data.updateProfile.fUser) }
    }

    /** A chat's top-level messages, newest first. */
    suspend fun messages(chat: String, skip: Int, limit: Int): List<Message> {
        val data = client.query(ListMessagesQuery(chat, Optional.present(limit), Optional.present(skip))).data()
        // message() reuses the cached instance for any id already seen.
        return store { data.messages.map { message(it.fMessage) } }
    }

    /** A message's replies, newest first. */
    suspend fun replies(message: String, skip: Int, limit: Int): List<Message> {
        val data = client.query(ListRepliesQuery(message, Optional.present(limit), Optional.present(skip))).data()
        return store { data.replies.map { message(it.fMessage) } }
    }

    /** Sends a message; the answer is added to its chat (or its parent's replies) at once. */
    suspend fun send(chat: String, text: String?, parent: String?, attachments: List<AttachmentInput>?): Message {
        val data = client.mutation(
            SendMessageMutation(
                chat,
                Optional.presentIfNotNull(text),
                Optional.presentIfNotNull(parent),
                Optional.presentIfNotNull(attachments)
            )
        ).data()
        // add() puts the message into the chat at once. Because message() returns the cached
        // instance, a later message_created event for the same id fails add's containment check
        // and is not inserted twice.
        return store { message(data.sendMessage.fMessage).also { add(it) } }
    }

    /** Stores a file on the server (blocking); returns its URL. */
    fun upload(file: File, mime: String): String {
        // The file name is form-encoded, so "my photo.png" is sent as my+photo.png. The body is
        // streamed from the file's path.
        val request = HttpRequest.newBuilder(URI("${Server.http}/upload?name=${URLEncoder.encode(file.name, "UTF-8")}"))
            .header("Content-Type", mime)
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .POST(HttpRequest.BodyPublishers.ofFile(file.toPath()))
            .build()
        // Blocks the calling thread until the whole response is read.
        val response = http.send(request, HttpResponse.BodyHandlers.ofString())
        // Any status other than 200 throws, 201 included.
        check(response.statusCode() == 200) { "upload failed: ${response.statusCode()}" }
        // The body is returned as-is as the URL.
        return response.body()
    }

    suspend fun favorites(skip: Int, limit: Int): List<Message> {
        val data = client.query(ListFavoritesQuery(Optional.present(limit), Optional.present(skip))).data()
        return store { data.favorites.map { message(it.fMessage) } }
    }

    suspend fun contacts(skip: Int, limit: Int): List<User> {
        val data = client.query(ListContactsQuery(Optional.present(limit), Optional.present(skip))).data()
        return store { data.contacts.map { user(it.fUser) } }
    }

    suspend fun users(skip: Int, limit: Int): List<User> {
        val data = client.query(ListUsersQuery(Optional.present(limit), Optional.present(skip))).data()
        // Users come from the cache by id, so these are the same instances used elsewhere.
        return store { data.users.map { user(it.fUser) } }
    }
}
