/*
 * Holds preview lambdas that render three CV step composables with a JobApplyState carrying
 * placeholder ad id, job title and company name. Every callback is an empty lambda wrapped in
 * remember, so it keeps one instance across recompositions. Because nothing responds to input,
 * these previews show layout only.
 */
package com.talvimex.job.apply.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.talvimex.job.apply.data.model.DisabledCvOptionCause
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.viewmodel.JobApplyState

/**
 * The state is built inline without remember, so each recomposition creates a new object. Only
 * three fields are passed, so every other constructor parameter must have a default.
 */
val cvScreenPreview: @Composable () -> Unit = {
    val state =
        JobApplyState(adId = "123", jobTitle = "Job title", companyName = "Company name")
    val onSourceSelected = remember { { _: FileSource? -> } }
    val onDisabledCauseClick = remember { { _: DisabledCvOptionCause -> } }

    JobApplyCVScreenContent(
        state = state,
        onSourceSelected = onSourceSelected,
        onDisabledCvOptionClick = onDisabledCauseClick,
    )
}

/**
 * The local names do not match the slots they fill: onFirstChoice goes to onRemoveFileClick,
 * onSecondChoice to onDownloadClick, and the no-argument onThirdAction to onNextClick.
 */
val cvUserChoiceFromJobProfilePreview: @Composable () -> Unit = {
    val state =
        JobApplyState(adId = "123", jobTitle = "Job title", companyName = "Company name")
    val onFirstChoice = remember { { _: String -> } }
    val onSecondChoice = remember { { _: String -> } }
    val onThirdAction = remember { { } }

    JobApplyCvUserChoiceFromJobProfile(
        state = state,
        onRemoveFileClick = onFirstChoice,
        onDownloadClick = onSecondChoice,
        onNextClick = onThirdAction,
    )
}

/**
 * Here onFileSelected fills onRemoveFileClick and onCancelClick fills onNextClick, so the local
 * names describe neither slot.
 */
val cvUserChoiceUploadFilePreview: @Composable () -> Unit = {
    val state =
        JobApplyState(adId = "123", jobTitle = "Job title", companyName = "Company name")
    val onFileSelected = remember { { _: String -> } }
    val onUploadClick = remember { { } }
    val onCancelClick = remember { { } }

    JobApplyCvUserChoiceUploadFile(
        state = state,
        onRemoveFileClick = onFileSelected,
        onUploadClick = onUploadClick,
        onNextClick = onCancelClick,
    )
}
