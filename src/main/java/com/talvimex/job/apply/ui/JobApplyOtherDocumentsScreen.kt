/*
 * Renders the optional "other documents" step of a job application. The stateful screen collects
 * the view model's state, builds remembered callbacks and passes them to a stateless content
 * composable. Uploading goes through FileController: from API 29 the picker opens directly, and
 * below that a permission check runs first and opens the picker only when granted. Picked URIs
 * come back through the static filePickerEvent and go to the view model tagged FileSource.Other.
 * The content shows a title, the attachment list and an upload button, which stays visible only
 * while the count of Other files is below state.attachmentLimitForOthers.
 */
package com.talvimex.job.apply.ui

import android.os.Build
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.ui.components.JobAttachmentsView
import com.talvimex.job.apply.ui.components.JobUploadButton
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.talvimex.job.apply.ui.components.JobScreenTitleWithDescription
import com.talvimex.job.apply.utils.findActivity
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.ui.util.file.FileController
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
internal fun JobApplyOtherDocumentsScreen(
    viewModel: JobApplyViewModel,
    fileController: FileController,
) {
    val context = LocalContext.current
    val state by viewModel.collectAsState()
    // Keyed on context, fileController and viewModel, so the click lambda is rebuilt whenever one
    // of them changes and never calls through an old instance.
    val onUploadOtherDocuments = remember(context, fileController, viewModel) {
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                with(findActivity(context)) { fileController.chooseFile() }
            } else {
                // Older versions ask for permission first and choose the file once it is granted
                FileController.permissionEvent = { isGranted ->
                    if (isGranted) {
                        with(findActivity(context)) { fileController.chooseFile() }
                    }
                }
                // The permission handler is assigned just above, before this check runs, so that a
                // grant result has somewhere to go; the picker opens only inside that handler.
                with(BaseContextWrapper.getActivity(findActivity(context))) { fileController.checkPermission() }
            }
            // The static handler is overwritten on every click, so picked URIs reach the current
            // view model as FileSource.Other whichever branch ran.
            FileController.filePickerEvent = { uri ->
                viewModel.onUploadFile(uri, FileSource.Other)
            }
        }
    }
    // Remembered per view model, so recomposition passes the same lambda instance to the content.
    val onNextClick = remember<() -> Unit>(viewModel) { { viewModel.onNextClick() } }
    val onRemoveFileClick = remember<(String) -> Unit>(viewModel) {
        { fileName: String ->
            viewModel.onRemoveFileClick(fileName, FileSource.Other)
        }
    }

    JobApplyOtherDocumentsScreenContent(
        state = state,
        onUploadOtherDocumentsClick = onUploadOtherDocuments,
        onNextClicked = onNextClick,
        onRemoveFileClick = onRemoveFileClick,
    )
}

@Composable
fun JobApplyOtherDocumentsScreenContent(
    state: JobApplyState,
    onUploadOtherDocumentsClick: () -> Unit,
    onNextClicked: () -> Unit,
    onRemoveFileClick: (String) -> Unit,
) {
    // The bottom button shows the preview title and forwards its clicks to onNextClicked.
    JobLayoutWithButtonOnBottom(
        buttonTitle = stringResource(id = R.string.job_toolbar_title_preview),
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(id = R.string.job_screen_title_other_documents),
                isOptional = true,
                optionalText = stringResource(id = R.string.job_screen_subtitle_optional),
                description = if (state.fileList.any { it.sourceForFile == FileSource.Other }) {
                    // Once at least one Other file is in the list, the description switches to the
                    // text for an uploaded file.
                    stringResource(id = R.string.job_screen_description_new_file_uploaded)
                } else {
                    stringResource(id = R.string.job_screen_description_other_documents)
                }
            )

            JobAttachmentsView(
                files = state.fileList,
                currentStep = state.currentStep,
                isUserCanRemoveFiles = true,
                onRemove = onRemoveFileClick
            )

            val numberOfAddedOtherDocument = state.fileList.count { it.sourceForFile == FileSource.Other }
            if (numberOfAddedOtherDocument < state.attachmentLimitForOthers) {
                // The limit is checked against Other files only. For example, with a limit of 3
                // and three Other files the button is hidden, and removing one brings it back. A
                // limit of 0 never shows the button.
                JobUploadButton(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMediumLarge),
                    text = if (state.fileList.any { it.sourceForFile == FileSource.Other }) {
                        // The button label follows the same rule as the description: it asks for
                        // another document once any Other file exists.
                        stringResource(id = R.string.job_button_send_another_document)
                    } else {
                        stringResource(id = R.string.job_button_send_document)
                    },
                    onUploadClick = { onUploadOtherDocumentsClick() }
                )
            }
        },
        onNextActionClicked = onNextClicked
    )
}
