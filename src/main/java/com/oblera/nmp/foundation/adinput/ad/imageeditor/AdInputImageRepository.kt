package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.content.Context
import android.net.Uri
import no.fenrivex.camera.ImageUploadService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The ad editor's images: uploads a picked image to the ad, over the ad input's image upload service. */
class AdInputImageRepository(
    private val context: Context,
    private val imageUploadService: ImageUploadService,
) {
    /** Uploads the image at [uri] to the ad [adId]; the uploaded image's path, or null when the upload failed. */
    suspend fun upload(adId: Long, uri: Uri): String? {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        val response = imageUploadService.uploadItemImage(adId, bytes.toRequestBody("image/jpeg".toMediaType()))
        return response.headers()["adinput-image-path"]?.takeIf { response.isSuccessful }
    }
}
