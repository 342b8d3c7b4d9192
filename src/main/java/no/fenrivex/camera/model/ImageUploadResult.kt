package no.fenrivex.camera.model

import android.net.Uri

/** Images picked for an ad, and where they were picked ([source]). */
class ImageUploadResult(val images: List<Uri>, val source: PictureSource)
