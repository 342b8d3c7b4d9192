package no.fenrivex.recommerce.common.ui

import com.oblera.nmp.warp.components.WarpToastState
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.camera.utils.UploadImageQueryHandler
import retrofit2.HttpException

/**
 * Shows a failed photo upload in [toastState]: an image type that the upload doesn't take, an
 * image that the server refuses as too large (HTTP 413), or else the general message.
 */
class PhotoUploadErrorCollector(
    private val toastState: WarpToastState,
    private val unsupportedFormatToast: String,
    private val tooLargePhotoToast: String,
    private val generalPhotoUploadFailed: String,
) : FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) {
        toastState.showToast(
            when {
                value is UploadImageQueryHandler.MimeTypeNotSupportedException -> unsupportedFormatToast
                value is HttpException && value.code() == 413 -> tooLargePhotoToast
                else -> generalPhotoUploadFailed
            },
        )
    }
}
