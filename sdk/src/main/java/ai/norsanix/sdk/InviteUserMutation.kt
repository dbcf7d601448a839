/*
 * Describes the InviteUser GraphQL mutation for the Apollo runtime, with chat and user as its
 * variables and Data holding one invited member as its result. The runtime takes the id, document
 * and name from the companion constants and writes the variables through serializeVariables. It
 * then decodes the reply with the adapter from adapter(), shaped by the selections from
 * rootField(). Invite keeps __typename beside the FMember fragment, so the member's fields are
 * read through fMember.
 */
package ai.norsanix.sdk

import ai.norsanix.sdk.adapter.InviteUserMutation_ResponseAdapter
import ai.norsanix.sdk.adapter.InviteUserMutation_VariablesAdapter
import ai.norsanix.sdk.fragment.FMember
import ai.norsanix.sdk.selections.InviteUserMutationSelections
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class InviteUserMutation(
  val chat: String,
  val user: String
) : Mutation<InviteUserMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters
  ) {
    // Passes this instance to the generated variables adapter; its chat and user fields correspond
    // to the $chat and $user variables, both declared ID! in the document.
    InviteUserMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<InviteUserMutation.Data> =
      InviteUserMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
    CompiledField.Builder(
    name = "data", 
    type = ai.norsanix.sdk.type.Mutation.type
  ) 
  .selections(InviteUserMutationSelections.__root)
  .build()

  data class Data(
    val invite: Invite
  ) : Mutation.Data

  data class Invite(
    val __typename: String,
    val fMember: FMember
  )

  companion object {
    const val OPERATION_ID: String =
        "511206172fb97a419f06f3942e08da7e90b2e4a9380e7210c331a586bb496b25"

    /**
     * Rebuilt by the getter on each access. ${'$'} emits a literal dollar sign, and the FMember,
     * FUser and FDevice fragment definitions are appended because the selection spreads FMember,
     * which nests FUser and then FDevice.
     */
    val OPERATION_DOCUMENT: String
      get() =
          "mutation InviteUser(${'$'}chat: ID!, ${'$'}user: ID!) { invite(chat: ${'$'}chat, user: ${'$'}user) { __typename ...FMember } }  fragment FDevice on Device { __typename id created_at updated_at ik spk pks opk }  fragment FUser on User { __typename id updated_at created_at last_seen username display_name description image is_bot status userRole: role devices { __typename ...FDevice } is_muted }  fragment FMember on Member { __typename role created_at user { __typename ...FUser } chat_id }"

    const val OPERATION_NAME: String = "InviteUser"
  }
}
