package no.fenrivex.androidutils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/** Downloads a file into the device's Downloads folder through the system download manager. */
class FileDownloader(private val context: Context) {

    /** Queues the download of [url], saved as [fileName] (the URL's last segment when null); returns its id. */
    fun downloadFile(url: String, fileName: String?, headers: Map<String, String>? = null): Long {
        val uri = Uri.parse(url)
        val name = fileName ?: uri.lastPathSegment ?: "download"
        val request = DownloadManager.Request(uri)
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        headers?.forEach { (key, value) -> request.addRequestHeader(key, value) }
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
