// Stand-in for media3's MediaSource and ProgressiveMediaSource (androidx.media3.exoplayer.source): a media item
// read whole through a data source.
package androidx.media3.exoplayer.source

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import java.io.InputStream

interface MediaSource {
    fun open(): InputStream
}

class ProgressiveMediaSource(private val item: MediaItem, private val dataSource: DataSource.Factory) : MediaSource {
    override fun open(): InputStream = dataSource.createDataSource().open(item.uri)

    class Factory(private val dataSourceFactory: DataSource.Factory) {
        fun createMediaSource(mediaItem: MediaItem): MediaSource = ProgressiveMediaSource(mediaItem, dataSourceFactory)
    }
}
