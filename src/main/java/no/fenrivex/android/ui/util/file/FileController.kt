/*
 * Lets an activity pick a file, check it, upload it and ask for storage permission. chooseFile or
 * chooseOpenableFile starts a system picker. The result comes back through onActivityResult, which
 * reads metadata with getFileMetaData, rejects files over the size limit and hands a
 * FilePickerData to the shared filePickerEvent callback. A picked Uri can be sent with uploadFile,
 * which PUTs the raw stream, or with uploadFileWithMultipart, which PUTs a temporary copy as a
 * multipart form. checkPermission and onRequestPermissionsResult fire permissionEvent once the
 * permission is granted, and on a denial may show a dialog that leads to app settings.
 */
package no.fenrivex.android.ui.util.file

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.birkett.controllers.Controller
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.androidutils.toast
import no.fenrivex.styles.R
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source

class FileController(
    val context: Context,
    val fileDownloader: FileDownloader,
    val client: OkHttpClient
) : Controller() {

    /**
     * Kept so that a new denial dialog can dismiss the one already showing instead of stacking on
     * top of it.
     */
    private var permissionDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Uses the default allowedFileTypes list from the companion.
     */
    context(Activity)
    fun chooseFile() {
        chooseFile(allowedFileTypes)
    }

    /**
     * Initiates the Android file picker UI using ACTION_GET_CONTENT
     */
    context(Activity)
    fun chooseFile(allowedTypes: Array<String>) {
        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = pickerType(allowedTypes)
            putExtra(Intent.EXTRA_MIME_TYPES, allowedTypes)
        }
        // The chooser has an empty title, and its result comes back under GET_CONTENT_REQUEST_CODE
        // to onActivityResult.
        val intent = Intent.createChooser(getContentIntent, "")
        ActivityCompat.startActivityForResult(this@Activity, intent, GET_CONTENT_REQUEST_CODE, null)
    }

    /**
     * Follows the same flow as chooseFile but uses ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE. It
     * shares the request code, so onActivityResult treats both results alike.
     */
    context(Activity)
    fun chooseOpenableFile(allowedTypes: Array<String>)
    {
        val getContentIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = pickerType(allowedTypes)
            putExtra(Intent.EXTRA_MIME_TYPES, allowedTypes)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        val intent = Intent.createChooser(getContentIntent, "")
        ActivityCompat.startActivityForResult(this@Activity, intent, GET_CONTENT_REQUEST_CODE, null)
    }

    /**
     * A single type is used as it is, while several are joined: ["image/png", "text/plain"] gives
     * "image/png|text/plain". EXTRA_MIME_TYPES still carries the separate entries.
     */
    private fun pickerType(allowedTypes: Array<String>): String =
        if (allowedTypes.size == 1) {
            allowedTypes[0]
        } else {
            allowedTypes.joinToString(separator = "|")
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and empty results are ignored without any feedback.
        if (requestCode == GET_CONTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                val uri = data.data
                if (uri != null) {
                    val fileMetaData = getFileMetaData(context, uri)
                    // Size is in bytes, so the limit is MAX_FILE_SIZE kilobytes: 9,000,000 / 1024
                    // = 8789, which is over 8192 and rejected. Integer division lets an unknown
                    // size of -1 through, because -1 / 1024 is 0, and missing metadata counts as
                    // 0.
                    if ((fileMetaData?.size ?: 0) / 1024 > MAX_FILE_SIZE) {
                        context.toast(R.string.file_too_big)
                    } else {
                        val filePickerData = FilePickerData(
                            uri = uri,
                            mimeType = fileMetaData?.mimeType,
                            displayName = fileMetaData?.displayName
                        )
                        // filePickerEvent lives in the companion and is shared by all instances;
                        // if none is set, the pick is dropped.
                        filePickerEvent?.invoke(filePickerData)
                    }
                }
            } catch (e: Exception) {
                // Also catches the IllegalStateException that getFileMetaData throws when its
                // cursor read fails.
                context.toast(R.string.file_upload_failure)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    context(Activity)
    fun uploadFile(
        uri: Uri,
        uploadUrl: String,
        headers: Map<String, String>
    ): Single<Response> {
        val fileMetaData = getFileMetaData(context, uri)
        val mimeType: String? = fileMetaData?.mimeType
        // The stream is opened when this is called, not when the Single is subscribed. It is
        // closed once execute() returns or throws.
        val inputStream: java.io.InputStream? = this@Activity.contentResolver.openInputStream(uri)
        // A null mimeType also covers missing metadata, so from here on fileMetaData is known to
        // be non-null.
        if (inputStream == null || mimeType == null) {
            inputStream?.close()
            return Single.error(Throwable("inputStream or mediaType is null"))
        }
        val source = inputStream.source()
        val requestBody = object : RequestBody() {
            override fun contentType(): MediaType? {
                return mimeType.toMediaType()
            }

            override fun contentLength(): Long {
                // A length of -1 tells OkHttp the size is unknown; otherwise the byte count the
                // provider reported is sent.
                return fileMetaData?.size?.toLong() ?: -1L
            }

            override fun writeTo(sink: BufferedSink) {
                // Copies the stream opened above straight into the request; the stream is not
                // reopened, so its content is available for one write.
                sink.writeAll(source)
            }
        }

        val builder = Request.Builder()
            .url(uploadUrl)
            .put(requestBody)
            .headers(headers.toHeaders())

        // Runs the call synchronously on the subscribing thread. The Response is returned for any
        // HTTP status, unlike in uploadFileWithMultipart, and the caller must close it.
        return Single.fromCallable {
            try {
                val response: Response =
                    client.newCall(builder.build()).execute()
                response
            } finally {
                inputStream.close()
                source.close()
            }
        }
    }

    context(Activity)
    fun uploadFileWithMultipart(
        uri: Uri,
        url: String,
        headers: Map<String, String>
    ): Single<Response> {
        // Unlike uploadFile, nothing is opened until subscription: the copy, the request and the
        // call all run inside the emitter on the subscribing thread.
        return Single.create { emitter ->
            try {
                val fileMetaData = getFileMetaData(context, uri)
                val mimeType = fileMetaData?.mimeType
                // The Uri content is copied into a temporary cache file so that OkHttp can send it
                // as a file body.
                val file = uriToFile(context, uri)
                    ?: throw IllegalArgumentException("Unable to resolve file from Uri")

                // The part is named "file" and carries the temporary file's generated name, not
                // the picked display name. A null or unparsable mimeType leaves the part without a
                // content type.
                val multipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        file.name,
                        file.asRequestBody(mimeType?.toMediaTypeOrNull())
                    )
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .put(multipartBody)
                    .headers(headers.toHeaders())
                    .build()

                val response = try {
                    client.newCall(request).execute()
                } finally {
                    // The temporary copy is removed whether the call returns or throws.
                    file.delete()
                }

                // The isDisposed checks avoid emitting to a disposed subscriber, which RxJava
                // would otherwise route to its global error handler.
                if (!emitter.isDisposed) {
                    if (response.isSuccessful) {
                        emitter.onSuccess(response)
                    } else {
                        // Non-2xx responses are closed here, because only the error, carrying the
                        // status code, reaches the subscriber.
                        response.close()
                        emitter.onError(Exception("Upload failed with code: ${response.code}"))
                    }
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    private fun uriToFile(context: Context, uri: Uri): File? {
        return try {
            // Any failure, including a null stream, yields null, which the caller turns into an
            // IllegalArgumentException.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // With a null suffix, createTempFile makes a unique name that starts with upload_temp
            // and ends in .tmp inside cacheDir.
            val file = File.createTempFile("upload_temp", null, context.cacheDir)
            file.deleteOnExit()
            input.use { inputStream ->
                FileOutputStream(file).use { output ->
                    inputStream.copyTo(output)
                }
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == RQ_PERMISSION_REQ_CODE) {
            // grantResults is read at the same index as permissions, and the first denied
            // WRITE_EXTERNAL_STORAGE entry ends the handling.
            permissions.forEachIndexed { index, permission ->
                if (permission == WRITE_EXTERNAL_STORAGE &&
                    grantResults[index] == PackageManager.PERMISSION_DENIED
                ) {
                    handlePermissionDenied(activity, requestCode)
                    return
                }
            }
            // With no denial, checkPermission checks again and, if the permission is now granted,
            // fires permissionEvent(true).
            with(activity) { checkPermission() }
        }
    }

    private fun handlePermissionDenied(activity: Activity, resultCode: Int) {
        // The dialog appears only when the system would show no rationale, as after the user chose
        // not to be asked again. In every other case a denial does nothing here.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                WRITE_EXTERNAL_STORAGE
            )
        ) {
            permissionDialog?.dismiss()
            permissionDialog = FinnAlertDialogBuilder(activity).apply {
                setMessage(R.string.storage_permission_dialog_message)
                setNegativeButton(no.fenrivex.dna.R.string.back, null)
                // The request code received here is passed on to goToAppSettings.
                setPositiveButton(no.fenrivex.dna.R.string.settings) { _, _ ->
                    goToAppSettings(activity, resultCode)
                }
            }.create()
            permissionDialog?.show()
        }
    }

    context(Activity)
    /**
     * When the permission is already granted the callback fires at once; otherwise the answer
     * arrives later through onRequestPermissionsResult.
     */
    fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                this@Activity,
                WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionEvent?.invoke(true)
        } else {
            ActivityCompat.requestPermissions(
                this@Activity,
                arrayOf(WRITE_EXTERNAL_STORAGE),
                RQ_PERMISSION_REQ_CODE
            )
        }
    }

    fun downloadFile(
        url: String,
        fileName: String?,
        headers: Map<String, String>? = null
    ) {
        // Delegates to the injected FileDownloader, and headers may be null.
        fileDownloader.downloadFile(url, fileName, headers)
    }

    companion object {
        private const val GET_CONTENT_REQUEST_CODE = 0x0064
        private const val RQ_PERMISSION_REQ_CODE = 0x0065

        /**
         * onActivityResult reads this in kilobytes, so 8192 means 8 MiB.
         */
        const val MAX_FILE_SIZE = 8192
        val allowedFileTypes = arrayOf(
            "application/rtf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.oasis.opendocument.text",
            "image/jpeg",
            "image/png",
            "image/gif",
            "text/plain",
            "application/pdf"
        )

        /**
         * isFileNameNotValid checks these against the end of a file name only.
         */
        val allowedFileNameExtensions = arrayOf(
            ".rtf",
            ".doc",
            ".docx",
            ".odt",
            ".jpg",
            ".jpeg",
            ".png",
            ".gif",
            ".txt",
            ".pdf"
        )

        /**
         * Returns true when no listed extension matches: "notes.md" is not valid and "report.pdf"
         * is valid.
         */
        fun isFileNameNotValid(fileName: String): Boolean {
            // endsWith ignores case, so "photo.JPG" counts as valid.
            return !allowedFileNameExtensions.any { fileName.endsWith(it, ignoreCase = true) }
        }

        /**
         * These are companion-level, so one listener serves every FileController and stays set
         * until it is replaced or cleared.
         */
        var filePickerEvent: ((FilePickerData) -> Unit)? = null
        var permissionEvent: ((Boolean) -> Unit)? = null
    }
}
