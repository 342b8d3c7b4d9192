package no.fenrivex.recommerce.camera.models

import android.net.Uri
import no.fenrivex.camera.utils.PictureResult

/** An entry of the flow's photo grid; its id tells entries apart when they are moved or removed. */
sealed interface PhotoItem {
    val id: String
}

/** A photo of the item: a local image (being uploaded or uploaded) or one the item already holds. */
sealed interface Photo : PhotoItem {
    val uri: Uri
    val pictureResult: PictureResult?
}

/** Where a photo of the flow came from. */
enum class Origin {
    CAMERA,
    IMAGE_GALLERY,
}

/** A local image whose upload is done: [pictureResult] names it on the image server. */
data class PhotoUploadDone(
    override val uri: Uri,
    override val pictureResult: PictureResult,
    val origin: Origin,
) : Photo {
    override val id: String get() = uri.toString()
}

/** A photo that the item already holds on the image server (from an earlier visit), known by [url]'s image path. */
data class ShadowPhoto(
    val url: PictureResult,
) : Photo {
    override val pictureResult: PictureResult get() = url
    override val uri: Uri get() = Uri.parse(url.imagePath.orEmpty())
    override val id: String get() = url.imagePath.orEmpty()
}

/** A local image that is being uploaded. */
data class PhotoUpload(
    override val uri: Uri,
    val origin: Origin,
) : Photo {
    override val pictureResult: PictureResult? get() = null
    override val id: String get() = uri.toString()
}

/** An empty slot of the photo grid, at [index]. */
sealed interface Placeholder : PhotoItem {
    val index: Int
}

/** An empty slot that shows nothing. */
data class PlaceholderPlain(override val index: Int) : Placeholder {
    override val id: String get() = "placeholder-$index"
}

/** An empty slot that opens the photo picker. */
data class PlaceholderAddPhoto(override val index: Int) : Placeholder {
    override val id: String get() = "add-photo-$index"
}

data class PlaceholderUploading(override val index: Int) : Placeholder {
    override val id: String get() = "uploading-$index"
}
