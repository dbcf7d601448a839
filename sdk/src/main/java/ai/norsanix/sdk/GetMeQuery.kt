/*
 * Describes the variable-free GetMe GraphQL query for Apollo Kotlin, which loads the current user
 * and that user's chat memberships. The client sends the text from document(), or the id() value,
 * and reads the response through adapter() into Data. Each nested class keeps __typename alongside
 * a fragment object parsed from the same JSON object, so fragment fields are read through fUser,
 * fDevice, fMember or fChat.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.adapter.GetMeQuery_ResponseAdapter
import ai.norsanix.sdk.fragment.FChat
import ai.norsanix.sdk.fragment.FDevice
import ai.norsanix.sdk.fragment.FMember
import ai.norsanix.sdk.fragment.FUser
import ai.norsanix.sdk.selections.GetMeQuerySelections
import ai.norsanix.sdk.type.NotificationSetting

import androidx.compose.runtime.internal.StabilityInferred

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import kotlinx.datetime.Instant

@StabilityInferred(parameters = 1)
class GetMeQuery : Query<GetMeQuery.Data> {
  /**
   * With no variables, every instance asks for the same data, so equality and the hash depend only
   * on the class.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  override fun id() = OPERATION_ID

  override fun document() = OPERATION_DOCUMENT

  override fun name() = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // This operation takes no variables.
  }

  /**
   * obj() wraps the Data adapter so it reads the enclosing JSON object, not just its fields.
   */
  override fun adapter(): Adapter<Data> = GetMeQuery_ResponseAdapter.Data.obj()

  /**
   * Gives the response shape as selections on the schema's Query type, under the response key
   * data.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = ai.norsanix.sdk.type.Query.type
  )
      .selections(GetMeQuerySelections.__root)
      .build()

  data class Data(
    val me: Me,
    val memberships: List<Membership>,
  ) : Query.Data

  /**
   * blocks and blocked_by may be absent and may hold null entries; notification_settings and
   * devices are always present.
   */
  data class Me(
    val __typename: String,
    val blocks: List<String?>?,
    val blocked_by: List<String?>?,
    val notification_settings: NotificationSetting,
    val devices: List<Device>,
    val fUser: FUser,
  )

  data class Device(
    val __typename: String,
    val fDevice: FDevice,
  )

  data class Membership(
    val __typename: String,
    val last_read_at: Instant,
    val chat: Chat,
    val fMember: FMember,
  )

  data class Chat(
    val __typename: String,
    val fChat: FChat,
  )

  companion object {
    const val OPERATION_ID: String =
        "ac7273c90b396307e1724d094ec9fe7bb89a2b9f30b1b0cd8d0a57bedca784e7"

    /**
     * Holds the query plus every fragment it reaches, FMessage included because FChat's
     * last_message uses it; FUser's role field arrives under the alias userRole.
     */
    val OPERATION_DOCUMENT: String
      get() = "query GetMe { me { __typename ...FUser blocks blocked_by notification_settings devices { __typename ...FDevice } } memberships { __typename ...FMember last_read_at chat { __typename ...FChat } } }  fragment FDevice on Device { __typename id created_at updated_at ik spk pks opk }  fragment FUser on User { __typename id updated_at created_at last_seen username display_name description image is_bot status userRole: role devices { __typename ...FDevice } is_muted }  fragment FMember on Member { __typename role created_at user { __typename ...FUser } chat_id }  fragment FMessage on Message { __typename id system created_at updated_at text parent_id reply_count reactions chat_id user { __typename ...FUser } attachments { id type url data mime width height duration address latitude longitude } mentions { user_id username offset } }  fragment FChat on Chat { __typename id kind created_at updated_at name description image _private encrypted unread_count members { __typename ...FMember } last_message { __typename ...FMessage } notification_setting }"

    const val OPERATION_NAME: String = "GetMe"
  }
}
