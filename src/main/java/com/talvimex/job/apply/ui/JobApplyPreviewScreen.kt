/*
 * Shows a read-only summary of a job application and the send button that submits it. The first
 * overload collects the view model's state, keeps the terms checkbox and warning flags in
 * remembered Compose state, and works out whether sending is allowed. The second overload has no
 * state of its own: it lays out the sections from its parameters and picks what the bottom button
 * does. Pressing send reaches the view model only when sending is allowed; otherwise it raises the
 * warning flag, which the terms view receives as its error flag.
 */
package com.talvimex.job.apply.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.talvimex.job.apply.ui.components.JobScreenDescription
import com.talvimex.job.apply.ui.components.PreviewAdditionalFormFieldCard
import com.talvimex.job.apply.ui.components.PreviewAttachmentsCard
import com.talvimex.job.apply.ui.components.PreviewGeneralInfoCard
import com.talvimex.job.apply.ui.components.TermsAndConditionsView
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyPreviewScreen(
    viewModel: JobApplyViewModel
) {
    // Delegating with by makes this composable recompose each time the view model emits a new
    // state.
    val state by viewModel.collectAsState()
    // Starts false, so when an ATS section exists, sending stays blocked until the user ticks the
    // box.
    var atsChecked by remember {
        mutableStateOf(false)
    }
    var showAtsWarning by remember { mutableStateOf(false) }
    // The ATS checkbox only has to be checked when the terms contain an ATS section
    val atsRequired = state.termsAndConditions?.ats != null
    // For example, terms with an ATS section and an unticked box give atsOk false, while terms
    // without one give true whatever the box says.
    val atsOk = if (atsRequired) atsChecked else true
    // The callbacks are wrapped in remember so their references stay the same across
    // recompositions; the send lambda is keyed on the view model, so a different view model gets a
    // fresh lambda.
    JobApplyPreviewScreen(
        state = state,
        atsChecked = atsChecked,
        showAtsWarning = showAtsWarning,
        atsOk,
        onSendClick = remember<() -> Unit>(viewModel) { { viewModel.onSendApplicationClick() } },
        onSendClickedWithoutATSChecked = remember { { showAtsWarning = true } },
        onCheckboxClicked = remember { { clicked: Boolean -> atsChecked = clicked } }
    )
}

@Composable
fun JobApplyPreviewScreen(
    state: JobApplyState,
    atsChecked: Boolean,
    showAtsWarning: Boolean,
    atsOk: Boolean,
    onSendClick: () -> Unit,
    onSendClickedWithoutATSChecked: () -> Unit,
    onCheckboxClicked: (Boolean) -> Unit
) {
    val buttonTitle = stringResource(no.fenrivex.android.jobapply.R.string.job_button_send_application)
    // The button itself stays enabled; when atsOk is false, pressing it only sets the warning flag
    // and sends nothing.
    val sendAction = if (atsOk) onSendClick else onSendClickedWithoutATSChecked
    // The general info card gets first and last name joined by one space, plus the email and the
    // full phone number.
    JobLayoutWithButtonOnBottom(
        buttonTitle = buttonTitle,
        content = {
            JobScreenDescription(
                Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                stringResource(no.fenrivex.android.jobapply.R.string.job_screen_description_preview)
            )
            Text(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingMedium
                ),
                text = stringResource(no.fenrivex.android.jobapply.R.string.job_preview_label_general_info),
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default
            )
            PreviewGeneralInfoCard(
                Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                state.userFirstName.text + " " + state.userLastName.text,
                state.userEmail.text,
                state.userPhoneNumber.fullNumber
            )
            if (state.additionalFormFieldList.isNotEmpty()) {
                // This heading and card appear only when the state holds at least one additional
                // form field.
                Text(
                    modifier = Modifier.padding(
                        top = FinnTheme.dimensions.paddingMedium
                    ),
                    text = stringResource(no.fenrivex.android.jobapply.R.string.job_preview_label_aff),
                    style = FinnTheme.typography.bodyStrong,
                    color = FinnTheme.warpColors.text.default
                )
                PreviewAdditionalFormFieldCard(
                    Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                    state.additionalFormFieldList
                )
            }
            if (!(state.fileList.isEmpty() && state.coverLetter.isBlank())) {
                // The attachments section appears when there is at least one file or the cover
                // letter has non-whitespace text; for example, no files and a cover letter of only
                // spaces hides it.
                Text(
                    modifier = Modifier.padding(
                        top = FinnTheme.dimensions.paddingMedium
                    ),
                    text = stringResource(no.fenrivex.android.jobapply.R.string.job_preview_label_attachments),
                    style = FinnTheme.typography.bodyStrong,
                    color = FinnTheme.warpColors.text.default
                )
                // Both the cover letter and the file list are passed even when one of them is
                // empty.
                PreviewAttachmentsCard(
                    Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                    state.coverLetter,
                    state.fileList
                )
            }
            Spacer(Modifier.weight(1f))
            TermsAndConditionsView(
                conditions = state.termsAndConditions,
                policy = state.privacyPolicy,
                checked = atsChecked,
                showError = showAtsWarning,
                onCheckboxClicked = onCheckboxClicked
            )
        },
        onNextActionClicked = sendAction
    )
}
