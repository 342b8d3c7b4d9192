package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the new-ad screen is opened with: the images picked before a market was chosen. */
@Parcelize
data class NewAdArgs(val selectedImages: List<Uri>) : Parcelable
