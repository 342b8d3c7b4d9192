package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.domain.AdInType

/** Where the ad editor's images widget goes: the camera, for the ad's pictures, and the sorting of its images. */
interface AdInputEditorNavigator {
    fun onStartCamera(context: Context, adId: Long, adType: AdInType)

    fun onStartImageSorting(context: Context, items: Array<ImageItem>)
}
