/*
 * Exercises both paths of FileController under Robolectric. chooseFile starts a chooser, the test
 * feeds the result back through onActivityResult, and the controller reports the pick via the
 * static FileController.filePickerEvent callback. downloadFile hands a request to the platform
 * DownloadManager, which the test reads back through its shadow. The nested Documents provider
 * answers the name and size query for a picked content URI, so the URI's last path segment decides
 * both the display name and whether the file counts as too big.
 */
package no.fenrivex.android.ui.util.file

import android.app.Activity
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.styles.R
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Picking a file through the system picker, and downloading one through the download manager. */
@RunWith(RobolectricTestRunner::class)
class FileControllerTest {

    /** A document provider with one small PDF and one that is too big. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                addRow(arrayOf<Any>(uri.lastPathSegment!!, if (uri.lastPathSegment == "big.pdf") 9_000_000L else 120_000L))
            }
        /**
         * Writes are never used here: insert returns null and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * A set-up ComponentActivity is needed, because chooseFile runs with the activity as receiver
     * and the intents it starts are read through the activity's shadow.
     */
    private val activity: Activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val controller = FileController(app, FileDownloader(app), OkHttpClient())

    @After
    fun tearDown() {
        // filePickerEvent is static, so a callback left over from one test would receive another
        // test's picks.
        FileController.filePickerEvent = null
    }

    /**
     * Registers Documents under the "test.documents" authority and installs a callback that
     * captures the pick. It starts the chooser, then answers with RESULT_OK and the given URI. It
     * returns null if the callback never fired.
     */
    private fun pick(uri: Uri): FilePickerData? {
        Robolectric.buildContentProvider(Documents::class.java).create("test.documents")
        var picked: FilePickerData? = null
        FileController.filePickerEvent = { picked = it }
        with(activity) { controller.chooseFile() }
        val started = shadowOf(activity).nextStartedActivityForResult
        // Reuses the request code from the started intent, so onActivityResult gets the same code
        // chooseFile asked with.
        controller.onActivityResult(started.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        return picked
    }

    @Test
    fun `choosing a file asks the picker for the allowed types and hands on the picked file`() {
        with(activity) { controller.chooseFile() }
        // The started intent is the chooser; the picker itself travels wrapped in its
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION")
        val picker = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // The picker must offer exactly FileController.allowedFileTypes as MIME types, in the same
        // order.
        assertArrayEquals(FileController.allowedFileTypes, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        val uri = Uri.parse("content://test.documents/cv.pdf")
        // The MIME type comes from Documents.getType and the name from Documents.query.
        assertEquals(FilePickerData(uri, "application/pdf", "cv.pdf"), pick(uri))
    }

    @Test
    fun `a file over the size limit is refused with a message`() {
        // For big.pdf the callback is never invoked, so pick returns null, and the latest toast
        // must be the file_too_big string.
        assertNull(pick(Uri.parse("content://test.documents/big.pdf")))
        assertEquals(app.getString(R.string.file_too_big), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `downloading a file queues it with the download manager under its name`() {
        // The test only checks the request handed to DownloadManager and never waits for a
        // transfer.
        controller.downloadFile("http://127.0.0.1:1/files/cv.pdf", "my-cv.pdf", mapOf("Authorization" to "Bearer t"))

        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        assertEquals(1, shadowOf(manager).requestCount)
        val request = shadowOf(manager).getRequest(0)
        assertEquals(Uri.parse("http://127.0.0.1:1/files/cv.pdf"), shadowOf(request).uri)
        assertEquals("my-cv.pdf", shadowOf(request).title)
        // Only the first header is compared; it is turned into a Kotlin Pair so it can equal
        // "Authorization" to "Bearer t".
        assertEquals("Authorization" to "Bearer t", shadowOf(request).requestHeaders.first().let { it.first to it.second })
    }
}
