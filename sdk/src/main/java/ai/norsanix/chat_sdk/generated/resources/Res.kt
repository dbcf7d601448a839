package ai.norsanix.chat_sdk.generated.resources

import dev.icerock.moko.resources.ImageResource

/**
 * The SDK's images, written by hand where moko's resource generator would put them: each is
 * images/NAME.png at the classpath root (src/main/resources).
 */
object Res {
    /**
     * Each name here must match a file images/NAME.png exactly, case included, since the name goes
     * straight into the path.
     */
    object images {
        val address_book: ImageResource = image("address_book")
        val bell_simple_fill: ImageResource = image("bell_simple_fill")
        val camera: ImageResource = image("camera")
        val caret_left: ImageResource = image("caret_left")
        val check: ImageResource = image("check")
        val edit_outlined: ImageResource = image("edit_outlined")
        val file: ImageResource = image("file")
        val pause_fill: ImageResource = image("pause_fill")
        val play_fill: ImageResource = image("play_fill")
        val plus: ImageResource = image("plus")
        val send: ImageResource = image("send")
        val user_outlined: ImageResource = image("user_outlined")
    }

    /**
     * The path has no leading slash because a class loader resolves names from the classpath root.
     */
    internal fun image(name: String) = ImageResource(Res::class.java.classLoader, "images/$name.png")
}
