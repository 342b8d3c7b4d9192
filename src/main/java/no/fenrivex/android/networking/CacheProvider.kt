/*
 * Opens an OkHttp DiskLruCache in the "tiles" folder of the app's cache directory, capped at
 * NetConfig.EXTERNAL_DISK_CACHE_SIZE bytes.
 */
package no.fenrivex.android.networking

import android.app.Application
import java.io.File
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.concurrent.TaskRunner
import okio.FileSystem
import okio.Path.Companion.toOkioPath

/** The disk cache that map tiles are kept in. */
object CacheProvider {
    /**
     * App version 1 with two values per entry; changing the version makes the cache drop its
     * stored entries.
     */
    fun getDiskLruCache(application: Application): DiskLruCache =
        DiskLruCache(
            FileSystem.SYSTEM,
            File(application.cacheDir, "tiles").toOkioPath(),
            1,
            2,
            NetConfig.EXTERNAL_DISK_CACHE_SIZE.toLong(),
            TaskRunner.INSTANCE,
        )
}
