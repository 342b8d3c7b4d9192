package no.fenrivex.camera.model

import okhttp3.ResponseBody

/** A refused image upload, with the server's own words when it gave any. */
class ImageUploadError(message: String) : Throwable(message) {
    companion object {
        fun parseErrorResponse(errorBody: ResponseBody?): ImageUploadError =
            ImageUploadError(errorBody?.string()?.takeIf { it.isNotBlank() } ?: "The image upload failed")
    }
}
