package com.talvimex.job.apply.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.StringWithValidityInfo
import no.fenrivex.android.jobapply.R

/** The activity that [context] belongs to, unwrapping context wrappers. */
fun findActivity(context: Context): Activity = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> throw IllegalStateException("No activity for $context")
}

/** Whether the list holds a CV, from whatever source. */
fun isCVAttached(fileList: List<JobAttachedFileData>): Boolean = fileList.any { it.step == JobApplyCurrentStep.CV }

/** Whether the list holds a cover letter file. */
fun List<JobAttachedFileData>.isCoverLetterAttached(): Boolean = any { it.sourceForFile == FileSource.CoverLetter }

/**
 * Checks the general info as the form holds it (a draft's values start as valid, whatever they are) and hands each
 * outcome on through the same callbacks that the fields use; it runs again whenever a value changes.
 */
@Composable
fun ValidateInitialData(
    firstName: String,
    lastName: String,
    email: String,
    phoneNumber: String,
    firstNameLabel: String,
    lastNameLabel: String,
    onFirstNameChange: (StringWithValidityInfo) -> Unit,
    onLastNameChange: (StringWithValidityInfo) -> Unit,
    onEmailChange: (StringWithValidityInfo) -> Unit,
    onPhoneNumberChange: (isValid: Boolean, errorMessage: String) -> Unit,
) {
    val firstNameError = stringResource(R.string.job_error_text_cannot_be_empty, firstNameLabel)
    val lastNameError = stringResource(R.string.job_error_text_cannot_be_empty, lastNameLabel)
    val emailEmptyError = stringResource(R.string.job_error_text_cannot_be_empty, stringResource(R.string.job_label_email))
    val emailError = stringResource(R.string.job_error_email_invalid)
    val phoneEmptyError = stringResource(R.string.job_error_text_cannot_be_empty, stringResource(R.string.job_label_phone_number))
    val phoneError = stringResource(R.string.job_error_phone_number_invalid)
    // One effect a field: a composition that comes before a later edit re-sends only the value that it saw change.
    LaunchedEffect(firstName) { onFirstNameChange(StringWithValidityInfo(firstName, JobApplyValidation.basicTextValidation(firstName, firstNameError))) }
    LaunchedEffect(lastName) { onLastNameChange(StringWithValidityInfo(lastName, JobApplyValidation.basicTextValidation(lastName, lastNameError))) }
    LaunchedEffect(email) {
        val emailFilled = JobApplyValidation.basicTextValidation(email, emailEmptyError)
        onEmailChange(StringWithValidityInfo(email, if (emailFilled.isValid()) JobApplyValidation.validateEmail(email, emailError) else emailFilled))
    }
    LaunchedEffect(phoneNumber) {
        val phoneFilled = JobApplyValidation.basicTextValidation(phoneNumber, phoneEmptyError)
        val phoneValid = JobApplyValidation.validatePhoneNumber(phoneNumber, phoneError)
        onPhoneNumberChange(phoneFilled.isValid() && phoneValid.isValid(), if (!phoneFilled.isValid()) phoneFilled.errorMessage else if (!phoneValid.isValid()) phoneValid.errorMessage else "")
    }
}
