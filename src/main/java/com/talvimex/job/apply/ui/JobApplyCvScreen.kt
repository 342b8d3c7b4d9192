/*
 * Composes the CV step of a job application and picks one of three views from the view model's
 * state. If the user chose to upload a new CV, the upload view shows. If another source was chosen
 * and a CV is in the file list, the attached-CV view shows. Otherwise a chooser with three radio
 * options appears. Choosing an option and pressing next shows a loading overlay and passes the
 * source to the view model, whose next state then picks the view. File picking goes through
 * FileController's shared callbacks, with a permission check first below API 29.
 */
package com.talvimex.job.apply.ui

import android.os.Build
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import com.talvimex.job.apply.data.model.DisabledCvOptionCause
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.ui.components.JobAttachmentsView
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.talvimex.job.apply.ui.components.JobScreenTitleWithDescription
import com.talvimex.job.apply.ui.components.JobUploadButton
import com.talvimex.job.apply.utils.findActivity
import com.talvimex.job.apply.utils.isCVAttached
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyCVScreen(
    viewModel: JobApplyViewModel,
    fileController: FileController,
) {
    val context = LocalContext.current
    // The view model's state is collected as Compose state, so each new state recomposes the
    // screen and the branch below is chosen again.
    val state = viewModel.collectAsState()
    // Kept across recompositions of this screen. It turns true when a source is chosen in the
    // chooser and goes back to false once a branch other than the chooser is composed.
    val showLoading = remember { mutableStateOf(false) }

    when {
        // The branches are checked in order. An upload-new choice wins even before any file is
        // attached, so the upload view can show its upload button.
        state.value.userChoiceCVForJobProfileScreen == FileSource.CVNotFromJobProfile -> {
            // The loading flag is cleared while this view shows, so the overlay does not reappear
            // if the state falls back to the chooser, for example after the CV is removed.
            showLoading.value = false
            JobApplyCvUserChoiceUploadFile(
                state = state.value,
                onUploadClick = {
                    when {
                        // On API 29 (Q) and above the picker opens directly. Older devices must
                        // first pass the permission check in the else branch.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                            // chooseFile runs with the activity found from the composition context
                            // in scope as its receiver.
                            with(findActivity(context)) { fileController.chooseFile() }
                        }
                        else -> {
                            // The permission result comes back through this shared FileController
                            // field. The picker opens only when the callback receives true, so a
                            // refused permission opens nothing.
                            FileController.permissionEvent = {
                                if (it) {
                                    with(findActivity(context)) { fileController.chooseFile() }
                                }
                            }
                            // Only for devices below API 29
                            with(BaseContextWrapper.getActivity(findActivity(context))) { fileController.checkPermission() }
                        }
                    }
                    FileController.filePickerEvent = {
                        viewModel.onUploadFile(file = it, source = FileSource.CVNotFromJobProfile)
                    }
                },
                onRemoveFileClick = {
                    viewModel.onRemoveFileClick(
                        fileId = it,
                        fileSource = FileSource.CVNotFromJobProfile,
                        isCVFileSource = true,
                        resetCVScreenState = true,
                    )
                },
                onNextClick = { viewModel.onNextClick() },
            )
        }

        // This branch is reached only when the choice is not null and is not upload-new, since the
        // first branch took that case. An attached CV is also needed. Until it appears, the
        // chooser stays on screen with its loading overlay.
        state.value.userChoiceCVForJobProfileScreen != null && isCVAttached(state.value.fileList) -> {
            showLoading.value = false
            // Removing the file here passes the job-profile upload source and asks the view model
            // to reset the CV screen state.
            JobApplyCvUserChoiceFromJobProfile(
                state = state.value,
                onDownloadClick = {
                    viewModel.onDownloadClick(it)
                },
                onRemoveFileClick = {
                    viewModel.onRemoveFileClick(
                        fileId = it,
                        fileSource = FileSource.CVUploadedToJobProfile,
                        isCVFileSource = true,
                        resetCVScreenState = true,
                    )
                },
                onNextClick = { viewModel.onNextClick() },
            )
        }

        else ->
            Box(contentAlignment = Alignment.TopStart) {
                // Choosing a source and pressing next sets the loading flag before the view model
                // call, so the overlay shows while the view model prepares the file.
                JobApplyCVScreenContent(
                    state = state.value,
                    onDisabledCvOptionClick = {
                        viewModel.onDisabledCvOptionClick(it)
                    },
                    onSourceSelected = { fileSource ->
                        showLoading.value = true
                        viewModel.onNextClickForJobProfileCVScreen(fileSource)
                    },
                )

                // The overlay fills the Box on top of the chooser, offset from the top by medium
                // padding.
                if (showLoading.value) {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .padding(top = FinnTheme.dimensions.paddingMedium),
                    ) {
                        ComposeLoadingLayout()
                    }
                }
            }
    }
}

/**
 * Draws one bordered, full-width row that works as a radio option. Its title and description sit
 * beside the radio indicator.
 */
@Composable
private fun CVRadioButton(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
    onDisabledClick: () -> Unit = {},
) {
    // Selection is checked before enablement, so a selected option keeps the primary border even
    // when disabled.
    val borderColor =
        when {
            selected -> FinnTheme.warpColors.border.primary
            !enabled -> FinnTheme.warpColors.border.disabled
            else -> FinnTheme.warpColors.border.default
        }

    // Only an option that is both unselected and disabled gets disabled text. Every other
    // combination uses the default text color.
    val textColor =
        if (selected || enabled) {
            FinnTheme.warpColors.text.default
        } else {
            FinnTheme.warpColors.text.disabled
        }

    // The selectable modifier is always enabled, so taps on a disabled option still arrive and are
    // sent to onDisabledClick instead of onClick.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .selectable(
                    selected = selected,
                    enabled = true,
                    role = Role.RadioButton,
                    onClick = { if (enabled) onClick() else onDisabledClick() },
                ).border(
                    width = FinnTheme.dimensions.strokeMedium,
                    color = borderColor,
                    shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                ).padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The indicator has no click handler of its own, so the whole row is the tap target and
        // there is one click path.
        RadioButton(
            selected = selected,
            onClick = null,
            colors =
                RadioButtonDefaults.colors(
                    selectedColor = FinnTheme.warpColors.background.primary,
                    unselectedColor = FinnTheme.warpColors.background.disabled,
                ),
        )
        // Weight 1 gives the text column the width left after the indicator, so long text wraps
        // inside the row.
        Column(
            modifier =
                Modifier
                    .padding(start = FinnTheme.dimensions.paddingMedium)
                    .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = FinnTheme.typography.bodyStrong,
                color = textColor,
            )

            Text(
                text = description,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                style = FinnTheme.typography.body,
                color = textColor,
            )
        }
    }
}

/**
 * Shows the three CV source options and keeps the user's pick locally until next is pressed. Only
 * then is the pick passed to onSourceSelected.
 */
@Composable
fun JobApplyCVScreenContent(
    state: JobApplyState,
    onSourceSelected: (FileSource?) -> Unit,
    onDisabledCvOptionClick: (DisabledCvOptionCause) -> Unit,
) {
    // Starts as null, so next stays disabled until an option is picked. A pick made here is not
    // written to the view model state until next is pressed.
    val selectedOption = remember { mutableStateOf<FileSource?>(null) }

    JobLayoutWithButtonOnBottom(
        isReadyForNextStep = selectedOption.value != null,
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(R.string.job_screen_title_cv),
                description = stringResource(R.string.job_screen_description_cv_jobprofile),
            )

            Column(
                modifier =
                    Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium)
                        .selectableGroup(),
                verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
                horizontalAlignment = Alignment.Start,
            ) {
                val hasJobProfile = state.hasJobProfile
                // This option is enabled only when the state reports a job profile. Tapping it
                // while disabled reports NO_JOB_PROFILE.
                CVRadioButton(
                    title = stringResource(R.string.job_cv_label_use_job_profile_title),
                    description = stringResource(R.string.job_cv_label_use_job_profile_description),
                    selected = selectedOption.value == FileSource.CVGeneratedFromJobProfile,
                    enabled = hasJobProfile,
                    onClick = { selectedOption.value = FileSource.CVGeneratedFromJobProfile },
                    onDisabledClick = { onDisabledCvOptionClick(DisabledCvOptionCause.NO_JOB_PROFILE) },
                )

                // This option is enabled only when an uploaded CV exists. A disabled tap reports
                // the first missing condition.
                val doesUploadedCVExist = state.doesUploadedCVExist
                CVRadioButton(
                    title = stringResource(R.string.job_cv_label_use_uploaded_cv_to_job_profile_title),
                    description = stringResource(R.string.job_cv_label_use_uploaded_cv_to_job_profile_description),
                    selected = selectedOption.value == FileSource.CVUploadedToJobProfile,
                    enabled = doesUploadedCVExist,
                    onClick = { selectedOption.value = FileSource.CVUploadedToJobProfile },
                    onDisabledClick = {
                        when {
                            // Example: with a job profile but no uploaded CV, the first check
                            // fails and the second reports NO_CV_UPLOADED. Without a job profile,
                            // NO_JOB_PROFILE is reported whatever the CV flag says.
                            !state.hasJobProfile -> onDisabledCvOptionClick(DisabledCvOptionCause.NO_JOB_PROFILE)
                            !state.doesUploadedCVExist -> onDisabledCvOptionClick(DisabledCvOptionCause.NO_CV_UPLOADED)
                            else -> DisabledCvOptionCause.NO_JOB_PROFILE
                        }
                    },
                )

                // No enabled flag is passed, so this option uses the default of true and can
                // always be picked.
                CVRadioButton(
                    title = stringResource(R.string.job_cv_label_upload_new_title),
                    description = stringResource(R.string.job_cv_label_upload_new_description),
                    selected = selectedOption.value == FileSource.CVNotFromJobProfile,
                    onClick = { selectedOption.value = FileSource.CVNotFromJobProfile },
                )
            }
        },
        onNextActionClicked = {
            onSourceSelected.invoke(selectedOption.value)
        },
    )
}

/**
 * Lists the CV already attached from the job profile, with view and remove actions. Its
 * description shows which job-profile source supplied the file.
 */
@Composable
fun JobApplyCvUserChoiceFromJobProfile(
    state: JobApplyState,
    onRemoveFileClick: (String) -> Unit,
    onDownloadClick: (String) -> Unit,
    onNextClick: () -> Unit,
) {
    // The description is chosen by priority. A file generated from the job profile comes first,
    // then a file uploaded to the job profile, and the new-file text is used when neither is in
    // the list.
    JobLayoutWithButtonOnBottom(
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(R.string.job_screen_title_cv),
                description =
                    if (state.fileList
                            .firstOrNull { it.sourceForFile == FileSource.CVGeneratedFromJobProfile } == null
                    ) {
                        if (state.fileList
                                .firstOrNull { it.sourceForFile == FileSource.CVUploadedToJobProfile } == null
                        ) {
                            stringResource(R.string.job_screen_description_new_file_uploaded)
                        } else {
                            stringResource(R.string.job_screen_description_cv_uploaded_to_job_profile)
                        }
                    } else {
                        stringResource(R.string.job_screen_description_cv_generated_from_job_profile)
                    },
            )
            JobAttachmentsView(
                files = state.fileList,
                currentStep = state.currentStep,
                isUserCanRemoveFiles = true,
                onView = onDownloadClick,
                onRemove = onRemoveFileClick,
            )
        },
        onNextActionClicked = onNextClick,
    )
}

/**
 * Shows the upload-new-CV view. Next is enabled only while isCVAttached reports a CV in the file
 * list.
 */
@Composable
fun JobApplyCvUserChoiceUploadFile(
    state: JobApplyState,
    onRemoveFileClick: (String) -> Unit,
    onUploadClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    // The same isCVAttached check also chooses between the attachment list and the upload button
    // below, so both follow the file list together.
    JobLayoutWithButtonOnBottom(
        isReadyForNextStep = isCVAttached(state.fileList),
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(R.string.job_screen_title_cv),
                description =
                    if (state.fileList
                            .firstOrNull { it.sourceForFile == FileSource.CVNotFromJobProfile } != null
                    ) {
                        stringResource(R.string.job_screen_description_new_file_uploaded)
                    } else {
                        stringResource(R.string.job_screen_description_cv_upload)
                    },
            )
            if (isCVAttached(state.fileList)) {
                // Files are listed with a remove action here. The upload button is shown only
                // while no CV is attached.
                JobAttachmentsView(
                    files = state.fileList,
                    currentStep = state.currentStep,
                    isUserCanRemoveFiles = true,
                    onRemove = onRemoveFileClick,
                )
            } else {
                // Tapping this runs onUploadClick. In JobApplyCVScreen that callback starts the
                // file picker or the permission check.
                JobUploadButton(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                    onUploadClick = onUploadClick,
                )
            }
        },
        onNextActionClicked = onNextClick,
    )
}

/**
 * Preview of the chooser with default state. The two options that depend on that state show as
 * enabled or disabled according to its defaults.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobApplyCVScreenContent() {
    // Wrapped in FinnTheme, which the composables here read their colors, dimensions and
    // typography from.
    FinnTheme {
        JobApplyCVScreenContent(
            state = publicState,
            onSourceSelected = {},
            onDisabledCvOptionClick = {},
        )
    }
}

/**
 * Preview of the attached-CV view. The description and attachment list come from the default
 * state's file list.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobApplyCvUserChoiceFromJobProfile() {
    FinnTheme {
        JobApplyCvUserChoiceFromJobProfile(
            state = publicState,
            onNextClick = {},
            onRemoveFileClick = {},
            onDownloadClick = {},
        )
    }
}

/**
 * Preview of the upload view. With the default state, whether the upload button or the attachment
 * list shows depends on isCVAttached for the default file list.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobApplyCvUserChoiceUploadFile() {
    FinnTheme {
        JobApplyCvUserChoiceUploadFile(
            state = publicState,
            onNextClick = {},
            onRemoveFileClick = {},
            onUploadClick = {},
        )
    }
}

/** The state the previews show: the form as it starts. */
private val publicState = JobApplyState()
