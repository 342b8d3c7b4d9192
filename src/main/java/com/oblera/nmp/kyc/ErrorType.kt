/*
 * Pairs each KYC error case with string resources for a title, a message and an optional help
 * center message.
 */
package com.oblera.nmp.kyc

import androidx.annotation.StringRes

/**
 * helpCenterMessageId is nullable, but every entry below sets it.
 */
enum class ErrorType(
    @StringRes val titleId: Int,
    @StringRes val messageId: Int,
    @StringRes val helpCenterMessageId: Int?,
) {
    EID_REQUEST_ERROR(
        titleId = R.string.error_verification_title,
        messageId = R.string.error_generic_description,
        helpCenterMessageId = R.string.error_description_additional
    ),
    /**
     * Both bank errors share a title but differ in message: a failed request shows the generic
     * description, TINK_ERROR a bank-specific one.
     */
    TINK_REQUEST_ERROR(
        titleId = R.string.error_bank_title,
        messageId = R.string.error_generic_description,
        helpCenterMessageId = R.string.error_description_additional
    ),
    TINK_ERROR(
        titleId = R.string.error_bank_title,
        messageId = R.string.error_bank_description,
        helpCenterMessageId = R.string.error_description_additional
    ),
    /**
     * Unlike the other entries, this one uses the report-specific additional text.
     */
    SUBMIT_ERROR(
        titleId = R.string.error_report_title,
        messageId = R.string.error_generic_description,
        helpCenterMessageId = R.string.error_description_report_additional
    );
}
