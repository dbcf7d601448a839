// Stand-in for androidx.annotation.OptIn (Android's annotation-experimental): marks a use of an API that needs
// opting in; nothing checks it on the JVM.
package androidx.annotation

import kotlin.reflect.KClass

annotation class OptIn(vararg val markerClass: KClass<out Annotation>)
