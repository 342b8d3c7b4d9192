/*
 * Fills the call-seller button with the phone number fetched through the company profile's
 * callback URL.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.MutableState

import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile

internal suspend fun MobilityItemPageView.updateCallSellerButtonText(
    companyProfile: CompanyProfile?,
    buttonText: MutableState<String>,
) {
    val phone = presenter.getPhoneNumberFromCallback(
        companyProfile?.phoneNumberCallbackUrl
    )
    // A null result leaves the current text untouched; the literal string "null" in any case shows
    // a generic error title instead.
    if (phone != null) {
        val text = if (phone.equals("null", ignoreCase = true)) {
            context.getString(com.oblera.nmp.mobility.tjm.shared.R.string.mobility_shared_generic_error_title)
        } else {
            phone
        }
        buttonText.value = text
    }
}
