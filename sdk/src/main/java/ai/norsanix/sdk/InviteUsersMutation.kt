/*
 * Describes the InviteUsers GraphQL mutation, which sends one chat ID and a list of user IDs and
 * returns Data holding a list of InviteMany members. Apollo's runtime reads the id, document and
 * name from the companion constants and writes chat and users through serializeVariables. It then
 * decodes the reply with the adapter from adapter(), guided by the selections from rootField().
 * Each InviteMany pairs __typename with an FMember fragment.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.adapter.InviteUsersMutation_ResponseAdapter
import ai.norsanix.sdk.adapter.InviteUsersMutation_VariablesAdapter
import ai.norsanix.sdk.fragment.FMember
import ai.norsanix.sdk.selections.InviteUsersMutationSelections
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class InviteUsersMutation(
  val chat: String,
  val users: List<String>
) : Mutation<InviteUsersMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters
  ) {
    // The users list fills $users, typed [ID!]! in the document, so neither the list nor any of
    // its entries may be null.
    InviteUsersMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<InviteUsersMutation.Data> =
      InviteUsersMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
    CompiledField.Builder(
    name = "data", 
    type = ai.norsanix.sdk.type.Mutation.type
  ) 
  .selections(InviteUsersMutationSelections.__root)
  .build()

  /**
   * The document selects inviteMany as a list, so the response can yield zero or more entries,
   * each wrapping one FMember.
   */
  data class Data(
    val inviteMany: List<InviteMany>
  ) : Mutation.Data

  data class InviteMany(
    val __typename: String,
    val fMember: FMember
  )

  companion object {
    const val OPERATION_ID: String =
        "8509b3037fdbefdd5ad40f7f38599abb9058d162ca32aebd139a721cd14b8960"

    /**
     * Carries the same fragment chain as InviteUser. Only the operation line differs, where $users
     * is a non-null list of non-null IDs passed to inviteMany.
     */
    val OPERATION_DOCUMENT: String
      get() =
          "mutation InviteUsers(${'$'}chat: ID!, ${'$'}users: [ID!]!) { inviteMany(chat: ${'$'}chat, users: ${'$'}users) { __typename ...FMember } }  fragment FDevice on Device { __typename id created_at updated_at ik spk pks opk }  fragment FUser on User { __typename id updated_at created_at last_seen username display_name description image is_bot status userRole: role devices { __typename ...FDevice } is_muted }  fragment FMember on Member { __typename role created_at user { __typename ...FUser } chat_id }"

    const val OPERATION_NAME: String = "InviteUsers"
  }
}
