/*
 * Uploads a file given by a content URI as the multipart form part "file" in a POST request and
 * returns a Single that emits the HTTP response. Each call builds its own headers, with the
 * authorization value taken from spidInfo or left empty. All file access and network work runs
 * inside Single.fromCallable, so nothing happens until the Single is subscribed. The request body
 * streams the file from the ContentResolver, and a status that is not successful becomes an
 * IOException error.
 */
package no.fenrivex.transactiontorget

import android.annotation.SuppressLint
import android.content.ContentResolver

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.reactivex.Single

import java.io.IOException

import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.transactiontorget.dispute.data.FileMetaData

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink
import okio.source

/**
 * Service for uploading files to a specified URL using OkHttp.
 */
class FileUploadService(
    private val client: OkHttpClient,
    private val spidInfo: SpidInfo,
) {

    /**
     * Upload an image to the specified URL.
     */
    @Suppress("TooGenericExceptionCaught")
    @SuppressLint("CheckResult")
    fun uploadImage(
        fileMetaData: FileMetaData,
        uploadUrl: String,
        contentResolver: ContentResolver
    ): Single<Response> {
        val commonFinnHeaders = mapOf(
            "FINN-GW-SERVICE" to "TJT-API",
            "X-Client-Id" to AppVersion.getPackageName(),
            "Authorization" to spidInfo.authenticationHeader.orElse("")
        )

        // A missing mime type fails at once with an error Single, before the file is opened.
        val fileMimeType = fileMetaData.mimeType ?: return Single.error(Throwable("mimeType is null"))

        return try {
            Single.fromCallable {
                // The descriptor only supplies statSize for the declared content length, and use
                // closes it after the call ends. A null descriptor becomes an IOException.
                contentResolver.openFileDescriptor(fileMetaData.fileUri, "r")?.use { pfd ->
                    val fileSize = pfd.statSize
                    val bodyRequest = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileMetaData.fileName, object : RequestBody() {
                            override fun contentType(): MediaType? = fileMimeType.toMediaTypeOrNull()

                            override fun contentLength(): Long = fileSize

                            // Each call opens a new stream, so a repeated write starts again from
                            // the beginning of the file.
                            override fun writeTo(sink: BufferedSink) {
                                contentResolver.openInputStream(fileMetaData.fileUri)?.use { inputStream ->
                                    inputStream.source().use { source -> sink.writeAll(source) }
                                } ?: throw IOException("Failed to open InputStream")
                            }
                        })
                        .build()

                    val request: Request = Request.Builder()
                        .url(uploadUrl)
                        .post(bodyRequest)
                        .headers(commonFinnHeaders.toHeaders())
                        .build()

                    FirebasePerfOkHttpClient.execute(client.newCall(request)).also { response ->
                        if (!response.isSuccessful) {
                            // Throwing inside the callable makes the Single emit an error whose
                            // message holds the status code and the response body text.
                            throw IOException("Upload failed: ${response.code} - ${response.body.string()}")
                        }
                    }
                } ?: throw IOException("Failed to open file descriptor")
            }
        } catch (e: Exception) {
            // Failures inside the callable reach subscribers through the Single, so this catch
            // only covers creating it, and it keeps only the message.
            Single.error(Throwable(e.message))
        }
    }
}
