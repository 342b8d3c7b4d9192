package no.fenrivex.recommerce.common

import android.net.Uri
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.recommerce.camera.models.Origin
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PhotoUploadDone

/** The upload of the image at [uri] is done: its loading entry becomes an uploaded photo, in the same place. */
fun MutableList<PhotoItem>.replaceLoadingPhoto(uri: Uri, pictureResult: PictureResult, origin: Origin) {
    val index = indexOfFirst { it is PhotoUpload && it.uri == uri }
    if (index != -1) set(index, PhotoUploadDone(uri = uri, pictureResult = pictureResult, origin = origin))
}

/** The upload of the image at [uri] failed: its entry leaves the list. */
fun MutableList<PhotoItem>.removePhoto(uri: Uri) {
    removeAll { it is PhotoUpload && it.uri == uri }
}
