/*
 * Loads each chrome image once into a private value. Each one is then exposed as a property on
 * Res.images, so callers read it like a generated resource.
 */
package ai.norsanix.sdk.internal.ui.resources

import ai.norsanix.chat_sdk.generated.resources.Res
import dev.icerock.moko.resources.ImageResource

// The SDK's own chrome images, kept beside Res.images as extensions.

private val logo = Res.image("norsanix_logo_daynight")
private val create = Res.image("chat_create")
private val menu = Res.image("chat_menu")
private val next = Res.image("chat_next")
private val sendArrow = Res.image("chat_send")

val Res.images.norsanix_logo_daynight: ImageResource get() = logo
val Res.images.chat_create: ImageResource get() = create
val Res.images.chat_menu: ImageResource get() = menu
val Res.images.chat_next: ImageResource get() = next
val Res.images.chat_send: ImageResource get() = sendArrow
