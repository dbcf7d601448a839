// Stand-in for media3's DataSource and DefaultDataSource (androidx.media3.datasource): opens a media URI
// (a URL or a file path) as a stream.
package androidx.media3.datasource

import coil3.PlatformContext
import java.io.File
import java.io.InputStream
import java.net.URI

fun interface DataSource {
    fun open(uri: String): InputStream

    fun interface Factory {
        fun createDataSource(): DataSource
    }
}

object DefaultDataSource : DataSource {
    override fun open(uri: String): InputStream =
        URI(uri).let { if (it.scheme == null) File(uri).toURI() else it }.toURL().openStream()

    /** [baseDataSourceFactory] reads network URIs, as in media3. */
    class Factory(
        @Suppress("UNUSED_PARAMETER") context: PlatformContext,
        private val baseDataSourceFactory: DataSource.Factory? = null,
    ) : DataSource.Factory {
        override fun createDataSource(): DataSource = DataSource {
            if (it.startsWith("http")) (baseDataSourceFactory?.createDataSource() ?: DefaultDataSource).open(it)
            else DefaultDataSource.open(it)
        }
    }
}
