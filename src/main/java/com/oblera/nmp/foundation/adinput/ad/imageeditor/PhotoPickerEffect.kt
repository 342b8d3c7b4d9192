package com.oblera.nmp.foundation.adinput.ad.imageeditor

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.flow.MutableSharedFlow

/** The editor's requests to pick images (its presenter's pickImage), which the images widget's photo picker serves. */
internal val photoPickerRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

/** Opens the photo picker, for images only, at each request to pick images. */
suspend fun ActivityResultLauncher<PickVisualMediaRequest>.handlePickerEffect() {
    photoPickerRequests.collect { launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }
}
