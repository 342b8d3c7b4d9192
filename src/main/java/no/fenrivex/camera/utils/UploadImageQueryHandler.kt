package no.fenrivex.camera.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.exifinterface.media.ExifInterface
import arrow.core.Either
import arrow.core.flatten
import arrow.core.raise.either
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import no.fenrivex.android.Feature
import no.fenrivex.camera.ImageUploadService
import no.fenrivex.camera.model.ImageUploadError
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.blackholeSink
import okio.buffer
import okio.source

/**
 * This class prepares an image for upload and uploads it.
 *
 * It provides ObservableTransformers for uploading images from an Observable of Uris.
 */
@StabilityInferred(parameters = 0)
class UploadImageQueryHandler(
    private val client: OkHttpClient,
    private val context: Context,
    private val imageUploadService: ImageUploadService,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Returns a transformer to upload a singular image.
     *
     * @param uploadUrl The full URL to upload the images to.
     * @param headers Additional headers required for the upload.
     * @param imagePathRequired Whether or not this API returns the image path after a successful upload or not.
     * @param multiPart The name of the multipart part.
     */
    fun uploadBitmap(
        uploadUrl: String,
        headers: Map<String, String>?,
        imagePathRequired: Boolean,
        multiPart: String = "file",
    ): ObservableTransformer<Uri, PictureResult> {
        // Uploads run on a background thread, results are delivered on the main thread.
        return ObservableTransformer { observable ->
            return@ObservableTransformer Observable.defer {
                val executor = Executors.newSingleThreadExecutor()
                observable
                    .observeOn(Schedulers.from(executor))
                    .map { initialUri -> this.uploadAndGetResult(initialUri, uploadUrl, headers, imagePathRequired, multiPart) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { executor.shutdown() }
            }
        }
    }

    /**
     * Returns a result of the upload of an image. Note, the result can be an exception or the image path.
     *
     * @param adId The adId to upload to.
     * @param imageUrl The URL to upload for this image.
     * @param uploadUrl The full URL to upload the images to.
     * @param headers Additional headers required for the upload.
     * @param imagePathRequired Whether or not this API returns the image path after a successful upload or not.
     * @param multiPart The name of the multipart part.
     * @return a PictureResult for this upload.
     */
    suspend fun uploadBitmap(
        adId: Long,
        imageUrl: Uri,
        uploadUrl: String,
        headers: Map<String, String>?,
        imagePathRequired: Boolean,
        multiPart: String = "file",
    ): Either<Throwable, PictureResult> {
        // When the flag reports notSupported, the upload goes through ImageUploadService by adId,
        // and uploadUrl, headers and multiPart are ignored. Otherwise the OkHttp path is used and
        // adId is ignored.
        return if (Feature.SET_QUICK_IMAGE_UPLOAD_TURN_OFF.notSupported()) {
            Either.catch { uploadAndGetResult(adId, imageUrl, imagePathRequired) }.flatten()
        } else {
            // Turns the IOExceptions thrown by the OkHttp path (prepare, non-success code, missing
            // path) into a Left instead of letting them escape.
            Either.catch {
                val pictureResult =
                    withContext(ioDispatcher) {
                        uploadAndGetResult(imageUrl, uploadUrl, headers, imagePathRequired, multiPart)
                    }
                pictureResult
            }
        }
    }

    /**
     * Get a possible Uri after fixing "problems" with orientation and/or converting format if necessary.
     *
     * @param uri The Uri to prepare.
     * @return The (new) Uri for the image to use in uploads.
     */
    @Throws(IOException::class)
    private fun prepareImage(uri: Uri): Uri {
        // The Uri is opened afresh for each pass, because a content stream is read once and can't
        // be rewound.
        val imageInputStream = openInput(uri) ?: throw IOException("Couldn't open file $uri")
        val options = BitmapFactory.Options()
        imageInputStream.use { inputStream -> BitmapFactory.decodeStream(inputStream, null, options) }
        val outMimeType = options.outMimeType
        // Every format other than JPEG is re-encoded, because the multipart path always declares
        // image/jpeg and the file name image.jpg. If the stream can't be decoded, outMimeType
        // stays null, so this is true and the full decode below throws.
        val needToConvertToJpg =
            outMimeType != "image/jpg" && outMimeType != "image/jpeg"

        // Orientation comes from EXIF. A stream that can't be opened counts as no rotation.
        val rotationDegrees =
            openInput(uri)?.use { inputStream ->
                ExifInterface(inputStream).rotationDegrees
            } ?: 0

        return if (rotationDegrees != 0 || needToConvertToJpg) {
            // If there is a need to convert and rotation to fix we need to read the bitmap even if we only need to rotate.
            val inputStream =
                openInput(uri) ?: throw IOException("Failed to convert $uri")
            var bitmap =
                inputStream.use { convertedStream ->
                    var decoded = BitmapFactory.decodeStream(convertedStream) ?: throw IOException("Couldn't decode file $uri")
                    if (rotationDegrees != 0) {
                        val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
                        // Rotation swaps the sides for 90 and 270 degrees. For example, a
                        // 4000x3000 photo with 90 degrees becomes 3000x4000. The true flag filters
                        // the pixels while transforming.
                        val rotatedBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                        // The source bitmap is freed as soon as the rotated copy exists, so only
                        // one full-size bitmap remains before compressing.
                        decoded.recycle()
                        decoded = rotatedBitmap
                    }
                    decoded
                }
            // The output is encoded from pixels only. Bitmap.compress writes no EXIF orientation,
            // so the rotation now lives in the pixels and is not applied twice.
            val convertedImage = File.createTempFile("converted", ".jpg", context.cacheDir)
            convertedImage.outputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.close()
                bitmap.recycle()
            }
            Uri.fromFile(convertedImage)
        } else {
            // A JPEG that needs no rotation is uploaded from its original Uri without being
            // copied.
            uri
        }
    }

    /**
     * Asynchronously checks if the image is usable and if not fixes those problems.
     * Once valid image is found, creates an image request body suitable for uploading.
     *
     * @param adId The adId to upload to.
     * @param imageUrl The URL to upload for this image.
     * @return a PictureResult for this upload.
     */
    private suspend fun uploadAndGetResult(
        adId: Long,
        imageUrl: Uri,
        imagePathRequired: Boolean,
    ): Either<Throwable, PictureResult> =
        coroutineScope {
            // Outer Either collects failures from validation and size reading through bind. The
            // upload's own Either is its value, and flatten merges the two.
            either<Throwable, Either<Throwable, PictureResult>> {
                val imageDetails = ImageDetails(context.contentResolver)
                val validatedImageResult =
                    withContext(ioDispatcher) {
                        validateImage(imageDetails, imageUrl)
                    }
                val validatedImage = validatedImageResult.bind()

                // File size and dimensions are read concurrently. Both are started before either
                // is awaited.
                val deferredFileSize =
                    async(ioDispatcher) {
                        readFileSize(imageDetails, validatedImage)
                    }

                val deferredImageMeta =
                    async(ioDispatcher) {
                        readImageSize(imageDetails, validatedImage)
                    }

                val fileSize = deferredFileSize.await().bind()
                val imageMeta = deferredImageMeta.await().bind()
                val imageUploadDetails =
                    ImageUploadDetails(
                        adId = adId,
                        uri = validatedImage.uri,
                        fileFormat = validatedImage.mediaType,
                        fileSize = fileSize.toLong(),
                        width = imageMeta.first.toInt(),
                        height = imageMeta.second.toInt(),
                        imagePathRequired = imagePathRequired,
                    )
                doTheUpload(imageUploadDetails)
            }
        }.flatten()

    /**
     * No rotation or JPEG conversion happens on this path. The media type found by validation is
     * sent as-is.
     */
    private suspend fun doTheUpload(imageUploadDetails: ImageUploadDetails): Either<Throwable, PictureResult> {
        val imageRequestBody =
            newImageRequestBody(
                imageUri = imageUploadDetails.uri,
                fileSize = imageUploadDetails.fileSize,
                mediaType = imageUploadDetails.fileFormat,
            )

        val response =
            imageUploadService.uploadItemImage(
                adId = imageUploadDetails.adId,
                body = imageRequestBody,
            )

        // A non-success response becomes a Left holding the parsed error body; nothing is thrown.
        if (!response.isSuccessful) {
            return Either.Left(ImageUploadError.parseErrorResponse(response.errorBody()))
        }

        val imageName =
            if (imageUploadDetails.imagePathRequired) {
                // Only a missing header fails here. A blank value is accepted, unlike the OkHttp
                // path.
                val pathName =
                    response.headers()["adinput-image-path"]
                        ?: return Either.Left(
                            Throwable("Missing image path header from server after uploading image."),
                        )
                pathName
            } else {
                null
            }

        return Either.Right(
            PictureResult(
                imagePath = imageName,
                width = imageUploadDetails.width,
                height = imageUploadDetails.height,
            ),
        )
    }

    /**
     * Performs the actual upload.
     *
     * @param imageUrl The Url of the image to upload.
     * @param uploadUrl The URL to upload the image to.
     * @param headers Additional headers required for the upload.
     * @param imagePathRequired Whether or not an image path is required.
     * @param multiPart The name of the multi part part.
     * @return the resulting PictureResult.
     * @throws IOException thrown upon failure.
     */
    @Throws(IOException::class)
    private fun uploadAndGetResult(
        imageUrl: Uri,
        uploadUrl: String,
        headers: Map<String, String>?,
        imagePathRequired: Boolean,
        multiPart: String = "file",
    ): PictureResult {
        // Attempt to fix image if rotated or some other problem.
        val imageUri: Uri = prepareImage(imageUrl)
        try {
            // Asserts correct image format for upload.
            // If URI is not a file or image this is where it goes wrong!
            val inputStreamFile = openInput(imageUri) ?: throw IOException("Couldn't open file $imageUri")

            // Open the image
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // The prepared image is measured, so the dimensions reflect any rotation. The bytes of
            // the image are counted in a separate pass and become the declared content length.
            val fileSize =
                inputStreamFile.use {
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(inputStreamFile, null, options)
                    countBytes(imageUri)
                }

            // Create request based on found image.
            val requestBody = makeImageRequestBody(imageUri, fileSize, multiPart)

            var request =
                Request.Builder().url(uploadUrl).post(requestBody)
            if (headers != null) {
                request = request.headers(headers.toHeaders())
            }

            // A blocking call. It runs on whichever thread invoked this method: the single-thread
            // executor or ioDispatcher.
            return client.newCall(request.build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Unexpected code $response")
                }
                val responsePath: String? = response.header("adinput-image-path")
                // Without imagePathRequired, a null or blank path is passed through as imageName.
                if (responsePath.isNullOrBlank() && imagePathRequired) {
                    throw IOException("Missing image path header from server after uploading image.")
                }
                PictureResult(
                    imagePath = responsePath,
                    width = options.outWidth,
                    height = options.outHeight,
                )
            }
        } finally {
            if (imageUri != imageUrl) {
                imageUri.path?.let { File(it).delete() }
            }
        }
    }

    @Throws(IOException::class)
    private fun countBytes(uri: Uri): Long =
        openInput(uri)?.source()?.use { source -> blackholeSink().buffer().writeAll(source) }
            ?: throw IOException("Couldn't open file $uri")

    /**
     * Opens a given image's inputstream for reading via contentResolver#openInputStream.
     *
     * @param uri The Uri of the image
     * @return the input stream for the image
     * @throws IOException if the stream could not be opened.
     */
    @Throws(IOException::class)
    internal fun openInput(uri: Uri): InputStream? {
        // Returns null when the provider gives no stream. Every caller turns that null into an
        // IOException.
        return context.contentResolver.openInputStream(uri)
    }

    private fun makeImageRequestBody(
        imageUri: Uri,
        fileSize: Long,
        multiPart: String,
    ): RequestBody =
        MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(
                MultipartBody.Part.createFormData(
                    multiPart,
                    "image.jpg",
                    object : RequestBody() {
                        override fun contentType(): MediaType = "image/jpeg".toMediaType()

                        // Declares the size measured before the upload rather than counting the
                        // bytes written.
                        override fun contentLength(): Long = fileSize

                        // The stream is reopened on every call, so writing the body again starts
                        // from the first byte.
                        override fun writeTo(sink: BufferedSink) {
                            val input = openInput(imageUri) ?: throw IOException("Couldn't open file $imageUri")
                            input.source().use { source -> sink.writeAll(source) }
                        }
                    },
                ),
            )
            .build()

    private fun newImageRequestBody(
        imageUri: Uri,
        fileSize: Long,
        mediaType: MediaType,
    ): RequestBody =
        object : RequestBody() {
            override fun contentType(): MediaType = mediaType

            override fun contentLength(): Long = fileSize

            // Reopens the Uri on every call, as in the multipart body, so a repeated write sends
            // the whole file again.
            override fun writeTo(sink: BufferedSink) {
                val input = openInput(imageUri) ?: throw IOException("Couldn't open file $imageUri")
                input.source().use { source -> sink.writeAll(source) }
            }
        }

    @StabilityInferred(parameters = 0)
    class MimeTypeNotSupportedException(message: String, val mimeType: String?) : IOException(message)
}
