/*
 * Checks that an uploaded file exists through the check-existence use case. If it does, the file
 * is appended to the state's file list, tagged with its step, picker data and source. If the check
 * reports a failed upload or fails itself, ShowErrorUploadingFile is posted and state is left as
 * it was.
 */
package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.responses.isFailedUploadPresent
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import no.fenrivex.android.ui.util.file.FilePickerData
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.onFileUploaded(
    fileId: String,
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    step: JobApplyCurrentStep,
    filePickerData: FilePickerData,
    sourceForCV: FileSource
) {
    // Only this one id is checked, wrapped in a single-element list.
    jobApplyUseCases.getCheckUploadedFilesExistenceUseCase(listOf(fileId)).onSuccess {
        if (it.isFailedUploadPresent()) {
            syntax.postSideEffect(
                JobApplySideEffect.ShowErrorUploadingFile
            )
        } else {
            syntax.reduce {
                // A mutable copy is built so the new entry goes at the end while the current state
                // list is not changed in place; an id already in the list is not filtered out.
                val list = state.fileList.toMutableList()
                list.add(
                    JobAttachedFileData(
                        step = step,
                        fileId = fileId,
                        filePickerData = filePickerData,
                        sourceForFile = sourceForCV
                    )
                )
                state.copy(fileList = list)
            }
        }
    }.onFailure {
        // A failed existence check is reported with the same error as a failed upload.
        syntax.postSideEffect(
            JobApplySideEffect.ShowErrorUploadingFile
        )
    }

}
