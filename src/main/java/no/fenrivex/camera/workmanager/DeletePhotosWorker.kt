/*
 * Deletes, through the app's content resolver, every photo whose URI string is in the PHOTO_URIS
 * input array, as a background WorkManager job.
 */
package no.fenrivex.camera.workmanager

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters

class DeletePhotosWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        // Missing input fails the work, while an empty array deletes nothing and succeeds.
        val photoUris = inputData.getStringArray("PHOTO_URIS")
            ?: return Result.failure()

        photoUris.forEach { photoUriPath ->
            val photoUri = Uri.parse(photoUriPath)
            appContext.contentResolver.delete(photoUri, null, null)
        }

        return Result.success()
    }
}
