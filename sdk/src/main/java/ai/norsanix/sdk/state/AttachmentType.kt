/*
 * Enumerates three attachment kinds: Image, Location and Unknown.
 */
package ai.norsanix.sdk.state

enum class AttachmentType {
    Image,
    Location,
    Unknown,
}
