package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One image of the ad editor, by its [path] (the uploaded image's URL), as the image sorting step receives them. */
@Parcelize
data class ImageItem(val path: String) : Parcelable
