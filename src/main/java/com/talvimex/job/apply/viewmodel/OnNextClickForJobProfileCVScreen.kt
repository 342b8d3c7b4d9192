package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.FileSource
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.onNextClickForJobProfileCVScreen(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    userChoiceCVForJobProfileScreen: FileSource?
) {
    // A null choice changes nothing. Any other choice, including CVNotFromJobProfile, is stored as
    // fileSourceForCV.
    userChoiceCVForJobProfileScreen?.let {
        // Only a CV chosen from the job profile is added to the file list here
        if (userChoiceCVForJobProfileScreen != FileSource.CVNotFromJobProfile) {
            addCVFromJobProfileToFileList(it)
        }
        syntax.reduce {
            state.copy(fileSourceForCV = userChoiceCVForJobProfileScreen)
        }
    }
}
