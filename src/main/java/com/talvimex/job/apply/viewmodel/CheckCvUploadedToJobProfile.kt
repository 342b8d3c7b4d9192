package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.CheckCvUploadedToJobProfile(syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>) {
    val result = jobApplyUseCases.getJobProfileUploadedCVUseCase.invoke(syntax.state.adId)
    if (result.isSuccess) {
        val data = result.getOrNull()
        // A result with a file counts as uploaded (the use case answers an empty CV when the profile holds none); a failed call leaves the flag unchanged.
        syntax.reduce { state.copy(doesUploadedCVExist = data?.fileId != null) }
    }
}
