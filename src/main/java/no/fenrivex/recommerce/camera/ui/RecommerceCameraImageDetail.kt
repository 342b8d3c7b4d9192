/*
 * Shows one photo in ImageDetailDialog. Dismissal goes to onPhotoUnselected, and removal is routed
 * through a callback built from onPhotoRemoved and this photo.
 */
package no.fenrivex.recommerce.camera.ui

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.composables.ImageDetailDialog
import no.fenrivex.recommerce.camera.models.Photo

internal class RecommerceCameraImageDetail(
    private val uri: Uri,
    private val imageLoader: FinnImageLoader,
    private val onPhotoUnselected: () -> Unit,
    private val onPhotoRemoved: (Photo) -> Unit,
    private val photo: Photo
) {
    @Composable
    operator fun invoke() {
        // Keyed on onPhotoRemoved and photo, the same ImageRemovedCallback object is kept across
        // recompositions and is rebuilt only when one of the two changes.
        val onImageRemovedCallback = remember(onPhotoRemoved, photo) {
            ImageRemovedCallback(onPhotoRemoved, photo)
        }
        ImageDetailDialog(
            uri = uri,
            imageLoader = imageLoader,
            onDismiss = onPhotoUnselected,
            onImageRemoved = onImageRemovedCallback
        )
    }
}
