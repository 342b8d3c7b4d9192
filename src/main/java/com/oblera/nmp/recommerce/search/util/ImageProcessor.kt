package com.oblera.nmp.recommerce.search.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Prepares a photo for the AI search, as recommerceSearchModule builds it (one per process, working on [dispatcher]):
 * reads the picked photo, scales it down to at most [MAX_SIDE] pixels a side and encodes it as a JPEG.
 */
class ImageProcessor(private val context: Context, private val dispatcher: CoroutineDispatcher) {
    /** The photo at [uri] as the JPEG bytes the search sends, or null when it can't be read. */
    suspend fun toSearchJpeg(uri: Uri): ByteArray? = withContext(dispatcher) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // reads only the bounds: the decode itself gives no bitmap
        (context.contentResolver.openInputStream(uri) ?: return@withContext null).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) sampleSize *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val decoded = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return@withContext null
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(decoded.width, decoded.height))
        val bitmap = if (scale < 1f) Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true) else decoded
        ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            out.toByteArray()
        }
    }

    private companion object {
        const val MAX_SIDE = 1024
        const val JPEG_QUALITY = 85
    }
}
