/*
 * Fetches map tile images by x, y and zoom. It reads them from a disk LRU cache, downloads tiles
 * that are missing over HTTP and stores them for later calls. Any failure gives null.
 */
package no.fenrivex.map

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.oblera.nmp.android.log.NmpLog

import java.net.MalformedURLException
import java.net.URL

import no.fenrivex.android.util.crashes.AssertUtils

import okhttp3.internal.cache.DiskLruCache

import okio.Buffer
import okio.buffer

class FinnTileFetcher(
    private val cache: DiskLruCache,
    private val tileType: String,
) {
    val tileSize = 512

    private fun getTileUrl(
        x: Int,
        y: Int,
        zoom: Int,
    ): URL =
        try {
            URL("https://maptiles.example/tileService/1.0.3/$tileType/$zoom/$x/$y@2x.png")
        } catch (ex: MalformedURLException) {
            throw IllegalArgumentException(ex)
        }

    /**
     * For the same tile the cache key is t-3-4-5, so each tile type and coordinate gets its own
     * entry.
     */
    private fun getTileFilename(
        x: Int,
        y: Int,
        zoom: Int,
    ): String = "$tileType-$zoom-$x-$y"

    fun getTile(
        x: Int,
        y: Int,
        zoom: Int,
    ): ByteArray? {
        val key = getTileFilename(x, y, zoom)
        val url = getTileUrl(x, y, zoom)

        return try {
            val snapshot = cache.get(key)
            // A cache hit reads value index 0 in full and closes the snapshot. A null snapshot
            // moves on to the download branch.
            snapshot?.use { it.getSource(0).buffer().readByteArray() }
                ?: run {
                    // Not cached yet: download the tile and store it in the disk cache
                    val tileBuffer = FirebasePerfUrlConnection.openStream(url).use { Buffer().readFrom(it) }
                    val userBytes = tileBuffer.readByteArray()
                    tileBuffer.close()

                    // edit returns null when the entry is already being edited. In that case the
                    // downloaded bytes are still returned but not cached.
                    cache.edit(key)?.run {
                        val sink = newSink(0)
                        sink.buffer().write(userBytes).close()
                        sink.close()
                        commit()
                    }
                    userBytes
                }
        } catch (ex: Throwable) {
            // Cache I/O errors, network errors and URL errors all end here. They are logged and
            // reported.
            NmpLog.e(this, ex)
            AssertUtils.sendException(ex)
            null
        }
    }
}
