/*
 * Defines a GraphQL query with no variables that fetches every invite, with its timestamps and the
 * linked user and chat expanded through the FUser and FChat fragments. Apollo sends document(), or
 * id() for persisted queries, and writes no variables. It parses the response JSON into Data with
 * adapter(). rootField() describes the same selection tree for cache reads and writes.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.adapter.GetInvitesQuery_ResponseAdapter
import ai.norsanix.sdk.fragment.FChat
import ai.norsanix.sdk.fragment.FUser
import ai.norsanix.sdk.selections.GetInvitesQuerySelections
import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import kotlinx.datetime.Instant
import org.intellij.lang.annotations.Language

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantVisibilityModifier", "UNCHECKED_CAST", "IMPLICIT_NULLABLE_USAGE_IN_TYPE_PARAMETER_REINFERRED"
)
@StabilityInferred(parameters = 1)
class GetInvitesQuery() : Query<GetInvitesQuery.Data> {
  data class Data(
    val invites: List<Invite>
  ) : Query.Data

  /**
   * Timestamps arrive as custom scalars and are converted to Instant through the
   * CustomScalarAdapters passed to the response adapter.
   */
  data class Invite(
    val created_at: Instant,
    val updated_at: Instant,
    val user: User,
    val chat: Chat
  )

  /**
   * The adapter fills __typename and the FUser fragment from the same JSON object, so every field
   * of User comes from one selection.
   */
  data class User(
    val __typename: String,
    val fUser: FUser
  )

  data class Chat(
    val __typename: String,
    val fChat: FChat
  )

  /**
   * With no variables, any two GetInvitesQuery instances describe the same request, so equality
   * rests only on the class, and hashCode agrees with it.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    return other::class == this::class
  }

  override fun hashCode() = this::class.hashCode()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Nothing is written, so the request carries no variable values.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters
  ) {
    // This operation has no variables
  }

  override fun adapter(): Adapter<Data> = GetInvitesQuery_ResponseAdapter.Data.obj()

  /**
   * Rooted at the schema's Query type, these selections let a normalized cache store and read back
   * the result.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ai.norsanix.sdk.type.Query.type
  ).selections(GetInvitesQuerySelections.__root).build()

  companion object {
    // id() returns this string.
    const val OPERATION_ID: String =
        "a0b5f929a39a314bf084ee4840f958a86175445527481d3e7cbec9d4934896d6"

    // The text also defines FDevice, FMember and FMessage, because FUser and FChat spread them,
    // and GraphQL needs every spread fragment defined in the same document.
    @get:Language("graphql")
    val OPERATION_DOCUMENT: String
      get() =
        "query GetInvites { invites { created_at updated_at user { __typename ...FUser } chat { __typename ...FChat } } }  fragment FDevice on Device { __typename id created_at updated_at ik spk pks opk }  fragment FUser on User { __typename id updated_at created_at last_seen username display_name description image is_bot status userRole: role devices { __typename ...FDevice } is_muted }  fragment FMember on Member { __typename role created_at user { __typename ...FUser } chat_id }  fragment FMessage on Message { __typename id system created_at updated_at text parent_id reply_count reactions chat_id user { __typename ...FUser } attachments { id type url data mime width height duration address latitude longitude } mentions { user_id username offset } }  fragment FChat on Chat { __typename id kind created_at updated_at name description image _private encrypted unread_count members { __typename ...FMember } last_message { __typename ...FMessage } notification_setting }"

    const val OPERATION_NAME: String = "GetInvites"
  }
}
