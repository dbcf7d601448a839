// Stand-in for Android's painterResource(id) (androidx.compose.ui.res): maps an R.drawable id to its name through
// every aapt symbols file (R.txt, lines `int drawable NAME 0x7f...`) at the classpath root and loads
// drawable/NAME.png from the classpath.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

private val drawableNames: Map<Int, String> by lazy {
    Thread.currentThread().contextClassLoader.getResources("R.txt").toList()
        .flatMap { url -> url.readText().lines().map { it.split(' ') } }
        .filter { it.size == 4 && it[0] == "int" && it[1] == "drawable" }
        .associate { Integer.decode(it[3]) to it[2] }
}

@Suppress("DEPRECATION")
@Composable
fun painterResource(id: Int): Painter =
    painterResource("drawable/${drawableNames[id] ?: error("no drawable with id 0x${id.toString(16)} in R.txt")}.png")
