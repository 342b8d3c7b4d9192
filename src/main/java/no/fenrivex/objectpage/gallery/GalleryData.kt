package no.fenrivex.objectpage.gallery

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One image of an ad's gallery, with its size when known. */
@Parcelize
data class GalleryData(
    val url: String,
    val height: Int?,
    val width: Int?,
    val description: String? = null,
) : Parcelable
