/*
 * Models the ListGroups GraphQL query for Apollo Kotlin, with optional count and offset paging
 * variables. Apollo takes the operation text, id and name from this object. It writes the
 * variables through ListGroupsQuery_VariablesAdapter and reads the reply through
 * ListGroupsQuery_ResponseAdapter into Data. Data is a list of Group entries, and each entry wraps
 * an FChat fragment.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.adapter.ListGroupsQuery_ResponseAdapter
import ai.norsanix.sdk.adapter.ListGroupsQuery_VariablesAdapter
import ai.norsanix.sdk.fragment.FChat
import ai.norsanix.sdk.selections.ListGroupsQuerySelections
import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Each variable's Optional type keeps an unset value (Absent, the default) apart from an
 * explicitly set null (Present(null)), so ListGroupsQuery() with no arguments sets neither
 * variable.
 */
@StabilityInferred(parameters = 0)
data class ListGroupsQuery(
  val count: Optional<Int?> = Optional.Absent,
  val offset: Optional<Int?> = Optional.Absent,
) : Query<ListGroupsQuery.Data> {

  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  /**
   * Writes count and offset as JSON by passing this whole instance to the variables adapter.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters
  ): Unit = ListGroupsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  public override fun adapter(): Adapter<Data> = ListGroupsQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
          name = "data",
          type = ai.norsanix.sdk.type.Query.type
        ).selections(
          selections = ListGroupsQuerySelections.__root
        ).build()

  @StabilityInferred(parameters = 0)
  public data class Data(
    public val groups: List<Group>,
  ) : Query.Data

  @StabilityInferred(parameters = 0)
  public data class Group(
    public val __typename: String,
    public val fChat: FChat,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "a29b87adb686243f2e0ab141e20e236d189fa240119d35c8669d3a2a95211430"

    /**
     * The text carries every fragment that FChat reaches (FMember, FMessage, FUser and FDevice),
     * so the server gets complete definitions; the backslash before each $ stops Kotlin from
     * reading $count and $offset as string templates.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "query ListGroups(\$count: Int, \$offset: Int) { groups(count: \$count, offset: \$offset) { __typename ...FChat } }  fragment FDevice on Device { __typename id created_at updated_at ik spk pks opk }  fragment FUser on User { __typename id updated_at created_at last_seen username display_name description image is_bot status userRole: role devices { __typename ...FDevice } is_muted }  fragment FMember on Member { __typename role created_at user { __typename ...FUser } chat_id }  fragment FMessage on Message { __typename id system created_at updated_at text parent_id reply_count reactions chat_id user { __typename ...FUser } attachments { id type url data mime width height duration address latitude longitude } mentions { user_id username offset } }  fragment FChat on Chat { __typename id kind created_at updated_at name description image _private encrypted unread_count members { __typename ...FMember } last_message { __typename ...FMessage } notification_setting }"

    public const val OPERATION_NAME: String = "ListGroups"
  }
}
