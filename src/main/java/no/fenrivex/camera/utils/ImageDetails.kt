package no.fenrivex.camera.utils

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import arrow.core.Either
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** Reads what an upload needs to know of an image behind a Uri: its type, byte size and pixel size. */
class ImageDetails(private val contentResolver: ContentResolver) {
    /** The image's MIME type: the provider's, or else the one its bytes decode as. */
    fun mimeType(uri: Uri): String? = contentResolver.getType(uri) ?: bounds(uri).outMimeType

    fun fileSize(uri: Uri): Long = open(uri).use { input ->
        var size = 0L
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            size += read
        }
        size
    }

    /** Width and height in pixels, as stored. */
    fun imageSize(uri: Uri): Pair<Int, Int> = bounds(uri).let { it.outWidth to it.outHeight }

    private fun bounds(uri: Uri): BitmapFactory.Options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        open(uri).use { BitmapFactory.decodeStream(it, null, this) }
    }

    private fun open(uri: Uri) = contentResolver.openInputStream(uri) ?: throw IOException("Couldn't open file $uri")
}

/** An image that can be uploaded as it is, with the media type it is sent as. */
data class ValidatedImage(val uri: Uri, val mediaType: MediaType)

/** The image types the upload takes. */
private val supportedMimeTypes = setOf("image/jpeg", "image/jpg", "image/png", "image/webp", "image/heic", "image/heif")

/** An image that can be read and is of a type the upload takes; a MimeTypeNotSupportedException else. */
fun validateImage(imageDetails: ImageDetails, uri: Uri): Either<Throwable, ValidatedImage> = Either.catch {
    val mimeType = imageDetails.mimeType(uri)
    if (mimeType == null || mimeType !in supportedMimeTypes) {
        throw UploadImageQueryHandler.MimeTypeNotSupportedException("Image type $mimeType can't be uploaded", mimeType)
    }
    ValidatedImage(uri, mimeType.toMediaType())
}

fun readFileSize(imageDetails: ImageDetails, image: ValidatedImage): Either<Throwable, Long> =
    Either.catch { imageDetails.fileSize(image.uri) }

fun readImageSize(imageDetails: ImageDetails, image: ValidatedImage): Either<Throwable, Pair<Int, Int>> =
    Either.catch { imageDetails.imageSize(image.uri) }

/** What an upload through the image upload service sends. */
data class ImageUploadDetails(
    val adId: Long,
    val uri: Uri,
    val fileFormat: MediaType,
    val fileSize: Long,
    val width: Int,
    val height: Int,
    val imagePathRequired: Boolean,
)
