package no.fenrivex.camera.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.Executor

/**
 * Captures a photo with [imageCapture] into the shared pictures, in a folder named [subfolder],
 * and hands its content Uri to [callback] on [executor]. A failed capture is logged and hands
 * nothing on. [metadata] goes with the saved image (such as a mirrored front camera's).
 */
fun takePhoto(
    imageCapture: ImageCapture,
    contentResolver: ContentResolver,
    executor: Executor,
    subfolder: String,
    callback: (Uri) -> Unit,
    metadata: ImageCapture.Metadata = ImageCapture.Metadata(),
) {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$subfolder")
        }
    }
    val options = ImageCapture.OutputFileOptions
        .Builder(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        .setMetadata(metadata)
        .build()
    imageCapture.takePicture(
        options,
        executor,
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                outputFileResults.savedUri?.let(callback)
            }

            override fun onError(exception: ImageCaptureException) {
                NmpLog.e(this, exception)
            }
        },
    )
}
