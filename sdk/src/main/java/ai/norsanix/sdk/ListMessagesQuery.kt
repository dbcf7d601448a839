/*
 * Models the ListMessages GraphQL query for Apollo Kotlin: a required chat id plus optional count,
 * offset and search variables. Apollo takes the operation text, id and name from this object. It
 * writes the variables through ListMessagesQuery_VariablesAdapter and parses the reply through
 * ListMessagesQuery_ResponseAdapter into Data. Data is a list of Message entries, and each entry
 * wraps an FMessage fragment.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.adapter.ListMessagesQuery_ResponseAdapter
import ai.norsanix.sdk.adapter.ListMessagesQuery_VariablesAdapter
import ai.norsanix.sdk.fragment.FMessage
import ai.norsanix.sdk.selections.ListMessagesQuerySelections
import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * chat has no default and maps to the non-null ID! variable, so every caller must supply it; the
 * other variables default to Absent and stay unset unless wrapped in Optional.Present.
 */
@StabilityInferred(parameters = 0)
data class ListMessagesQuery(
  val chat: String,
  val count: Optional<Int?> = Optional.Absent,
  val offset: Optional<Int?> = Optional.Absent,
  val search: Optional<String?> = Optional.Absent,
) : Query<ListMessagesQuery.Data> {

  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters
  ): Unit = ListMessagesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  public override fun adapter(): Adapter<Data> = ListMessagesQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the operation's selection tree, rooted at the schema's Query type under the field
   * name "data".
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
          name = "data",
          type = ai.norsanix.sdk.type.Query.type
        ).selections(
          selections = ListMessagesQuerySelections.__root
        ).build()

  @StabilityInferred(parameters = 0)
  public data class Data(
    public val messages: List<Message>,
  ) : Query.Data

  /**
   * @param fMessage - Fragments included: [ai.norsanix.sdk.fragment.FMessage].
   */
  @StabilityInferred(parameters = 0)
  public data class Message(
    public val __typename: String,
    public val fMessage: FMessage,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "afa8c200932b636d14ce561746ddd3fbc45a943da49caddd09e640587d57fc54"

    /**
     * The Kotlin property search feeds the query argument searchTerm. The text includes FUser and
     * FDevice because FMessage selects a user, and that user selects devices. Each \$ keeps Kotlin
     * from reading $chat or $search as a string template.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "query ListMessages(\$chat: ID!, \$count: Int, \$offset: Int, \$search: String) { messages(chat: \$chat, count: \$count, offset: \$offset, searchTerm: \$search) { __typename ...FMessage } }  fragment FDevice on Device { __typename id created_at updated_at ik spk pks opk }  fragment FUser on User { __typename id updated_at created_at last_seen username display_name description image is_bot status userRole: role devices { __typename ...FDevice } is_muted }  fragment FMessage on Message { __typename id system created_at updated_at text parent_id reply_count reactions chat_id user { __typename ...FUser } attachments { id type url data mime width height duration address latitude longitude } mentions { user_id username offset } }"

    public const val OPERATION_NAME: String = "ListMessages"
  }
}
