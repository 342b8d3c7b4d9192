package no.fenrivex.recommerce.camera.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import arrow.core.Either
import java.io.ByteArrayOutputStream
import java.io.IOException

/** The longest side, in pixels, of the image that the image service is sent. */
private const val MAX_IMAGE_SIDE = 1024

/**
 * The photo at [uri] as the image service takes it in a JSON body: a JPEG, scaled down to at most
 * MAX_IMAGE_SIDE pixels on its longest side, in Base64. Left when the image can't be read.
 */
fun preparePhoto(uri: Uri, context: Context): Either<Throwable, String> = Either.catch {
    val resolver = context.contentResolver
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds); Unit } ?: throw IOException("Couldn't open $uri")
    var sampleSize = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) sampleSize *= 2
    val decoded = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize }) }
        ?: throw IOException("Couldn't decode $uri")
    val longest = maxOf(decoded.width, decoded.height)
    val bitmap = if (longest <= MAX_IMAGE_SIDE) decoded else Bitmap.createScaledBitmap(
        decoded,
        (decoded.width.toLong() * MAX_IMAGE_SIDE / longest).toInt().coerceAtLeast(1),
        (decoded.height.toLong() * MAX_IMAGE_SIDE / longest).toInt().coerceAtLeast(1),
        true
    )
    val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    Base64.encodeToString(bytes, Base64.NO_WRAP)
}
