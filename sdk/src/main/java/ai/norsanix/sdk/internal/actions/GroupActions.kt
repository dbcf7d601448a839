/*
 * Extension actions on Chat that send invite, membership and settings changes to the API through
 * op, with the network call wrapped in bg. dismissInvites, join, leave and update change local
 * state before the request and undo it in the onCatch branch. The joining, updating and inviting
 * flags block overlapping calls and are cleared in both branches. leave and delete also prune the
 * shared NorsaNixChatStore once the request returns.
 */
package ai.norsanix.sdk.internal.actions

import ai.norsanix.sdk.internal.API
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.state.toRole
import ai.norsanix.sdk.internal.utils.bg
import ai.norsanix.sdk.internal.utils.op
import ai.norsanix.sdk.state.Chat
import ai.norsanix.sdk.state.Participant
import ai.norsanix.sdk.state.User
import ai.norsanix.sdk.type.MemberRole
import kotlinx.datetime.Clock

internal fun Chat.dismissInvites() {
    if (invites.isEmpty()) {
        return
    }
    // Clear locally first; restore the previous invites if the request fails
    val og = invites.toList()
    invites.removeAll { true }
    op(
            onTry = {
                bg {
                    API.dismissInvites(key = id)
                }
            },
            onCatch = { invites.addAll(og) }
    )
}

internal fun Chat.join() {
    // joining is shared by join and leave, so either call is ignored while the other's request is
    // pending.
    if (joining || isMember()) {
        return
    }
    joining = true
    val user = User.current!!
    val p =
            Participant(
                    chat_id = id,
                    role = MemberRole.Member.toRole(),
                    joined = Clock.System.now(),
                    user_id = user.id
            )
    // The participant is added before the request so isMember turns true at once, and onCatch
    // removes this same instance.
    members.add(p)
    op(
            onTry = {
                bg { API.joinChat(key = id) }
                joining = false
            },
            onCatch = {
                members.remove(p)
                joining = false
            }
    )
}

internal fun Chat.leave() {
    // Proceeds only for a current member with no join or leave pending.
    if (!(isMember() && !joining)) {
        return
    }
    joining = true
    if (!isMember()) return
    // The membership is kept before removal so onCatch can add it back and the store pruning can
    // match its chat_id.
    val membership = this.membership
    if (membership != null) {
        members.remove(membership)
    }
    op(
            onTry = {
                bg { API.leaveChat(key = id) }
                joining = false
                NorsaNixChatStore.current.memberships.removeIf {
                    it.chat_id == membership?.chat_id
                }
            },
            onCatch = {
                if (membership != null) {
                    members.add(membership)
                }
                joining = false
            }
    )
}

internal fun Chat.update(
        name: String?,
        description: String?,
        image: String?,
        private: Boolean?,
        onComplete: () -> Unit = {}
) {
    if (updating) return
    updating = true
    // Keep the current values so a failed request can roll them back
    val ogName = this.name
    val ogDescription = this.description
    val ogImage = this.image
    val ogPrivate = _private
    if (name != null) this.name = name
    if (description != null) this.description = description
    if (image != null) this.image = image
    if (private != null) this._private = private
    op(
            onTry = {
                bg {
                    // A null name is sent as the previous name, or an empty string if that is also
                    // null; for example, update(null, "d", null, null) on a chat named "Team"
                    // sends "Team". Description and image are sent as given, even when null.
                    // onComplete runs only in onTry.
                    API.updateChat(
                            id = id,
                            name = name ?: ogName ?: "",
                            private = private ?: ogPrivate,
                            description = description,
                            image = image
                    )
                }
                updating = false
                onComplete()
            },
            onCatch = {
                this.name = ogName
                this.description = ogDescription
                this.image = ogImage
                this._private = ogPrivate
                updating = false
            }
    )
}

internal fun Chat.delete() {
    // Nothing changes locally until the request returns, and there is no guard flag, so repeated
    // calls each send a request.
    op(
            onTry = {
                bg { API.deleteChat(key = id) }
                friend?.let {
                    NorsaNixChatStore.current.cache.chatsByUID.remove(it.id)
                }
                NorsaNixChatStore.current.cache.chats.remove(id)
                NorsaNixChatStore.current.network.items.removeAll { it.id == id }
                NorsaNixChatStore.current.memberships.removeAll { it.chat_id == id }
            }
    )
}

internal fun Chat.invite(users: List<User>) {
    if (inviting) {
        return
    }
    inviting = true
    // No local state changes here. An empty users list still sends a request.
    op(
            onTry = {
                bg { API.invite(users = users.map { it.id }, chat_id = id) }
                inviting = false
            },
            onCatch = { inviting = false }
    )
}
