package com.oblera.nmp.companyprofile.viewmodel

import android.content.Context
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.ExtendedProfileModel

/** The address of the company's other ads. */
data class MoreAdsData(val value: String)

/**
 * What the company profile blocks show, and where their clicks go; the object page that shows
 * them sets the callbacks. sendMessageClicked gets the agent's position in the list.
 */
class CompanyProfileViewModel(
    val basicProfileData: BasicProfileModel? = null,
    val extendedProfileData: ExtendedProfileModel? = null,
    val phoneNumberClicked: ((String) -> Unit)? = null,
    val homepageClicked: ((String) -> Unit)? = null,
    val sendMessageClicked: ((Int) -> Unit)? = null,
    val moreAdsClicked: ((MoreAdsData) -> Unit)? = null,
    val linkClicked: ((String) -> Unit)? = null,
    val actionButtonClicked: ((String, Context) -> Unit)? = null,
    val trackClickedOnExpandProfile: (() -> Unit)? = null,
)
