/*
 * Shows a toast for each photo upload failure emitted by a flow, passing the toast state and three
 * localized messages to PhotoUploadErrorCollector, which chooses the message.
 */
package no.fenrivex.recommerce.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpToastState
import kotlinx.coroutines.flow.Flow
import no.fenrivex.recommerce.camera.R

@Composable
fun PhotoUploadErrorToast(photoUploadFailedEvent: Flow<Throwable>? = null, toastState: WarpToastState) {
    // Texts are resolved during composition because stringResource cannot be called inside the
    // effect's coroutine.
    val generalPhotoUploadFailed = stringResource(id = R.string.upload_photos_failed_to_upload_toast)
    val unsupportedFormatToast = stringResource(R.string.upload_photos_unsupported_format_toast)
    val tooLargePhotoToast = stringResource(id = R.string.upload_photos_too_large_toast)

    // Collection restarts when a different flow is passed and stops on leaving composition; a null
    // flow collects nothing.
    LaunchedEffect(photoUploadFailedEvent) {
        photoUploadFailedEvent?.collect(
            collector = PhotoUploadErrorCollector(
                toastState,
                unsupportedFormatToast,
                tooLargePhotoToast,
                generalPhotoUploadFailed,
            ),
        )
    }
}
