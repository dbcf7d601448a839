/*
 * Turns a member role's raw value into a Role by exact name; any other value becomes Member.
 */
package ai.norsanix.sdk.internal.state

import ai.norsanix.sdk.type.MemberRole

enum class Role {
    Owner,
    Admin,
    Member,
}

internal fun MemberRole.toRole(): Role = Role.entries.find { it.name == rawValue } ?: Role.Member
