/*
 * Asks the use case for an upload URL for a picked file. On success it posts a SendAttachment side
 * effect that carries the file id, URL, headers, the current step and the CV source. On failure it
 * posts ShowErrorUploadingFile instead.
 */
package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.FileSource
import no.fenrivex.android.ui.util.file.FilePickerData
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun JobApplyViewModel.sendUploadedFile(
    adId: String,
    filePickerEvent: FilePickerData,
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    source: FileSource,
) {
    // A null mediaType or fileName is sent as an empty string. A success whose data is null still
    // posts SendAttachment, with an empty fileId and uploadUrl and no headers.
    jobApplyUseCases.getUploadUrlUseCase(
        adId,
        filePickerEvent.mediaType.orEmpty(),
        filePickerEvent.fileName.orEmpty(),
    ).onSuccess { data ->
        syntax.postSideEffect(
            JobApplySideEffect.SendAttachment(
                step = syntax.state.currentStep,
                fileId = data?.generateUploadUrl?.fileId.orEmpty(),
                uri = filePickerEvent.uri,
                uploadUrl = data?.generateUploadUrl?.uploadUrl?.url.orEmpty(),
                filePickerData = filePickerEvent,
                sourceForCV = source,
                headers = data?.generateUploadUrl?.uploadUrl?.headersMap ?: emptyMap(),
            ),
        )
    }.onFailure {
        // The failure cause is dropped, so only this generic error reaches the side-effect
        // handler.
        syntax.postSideEffect(JobApplySideEffect.ShowErrorUploadingFile)
    }
}
