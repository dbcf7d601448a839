/*
 * Lists the kinds of media that can be attached; the companion exposes four of them as supported
 * and leaves the rest out.
 */
package ai.norsanix.sdk.ui.components

public enum class Media {
    pickPhoto,
    pickVideo,
    recordPhoto,
    recordVideo,
    gif,
    file,
    contact,
    location;

    public companion object {
        public val supportedMediaTypes: List<Media> = listOf(
            pickPhoto,
            recordPhoto,
            gif,
            location,
        )
    }
}
