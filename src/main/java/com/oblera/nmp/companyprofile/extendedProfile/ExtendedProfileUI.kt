package com.oblera.nmp.companyprofile.extendedProfile

import com.oblera.nmp.companyprofile.model.ButtonModel
import com.oblera.nmp.companyprofile.model.LinkModel

/** What the new-layout extended profile shows; a null field leaves its row out. */
data class ExtendedProfileContentUI(
    val agency: String?,
    val slogan: String?,
    val logoUrl: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val logoBackgroundColor: String?,
    val address: String?,
    val agents: List<ContactModelUI>,
    val homepageUrl: String?,
    val moreAdsUrl: String?,
    val links: List<LinkModel>,
    val button: ButtonModel,
    val companyRegistrationNumber: String?,
    val dsaAccepted: Boolean,
)

/** One agent of the new-layout extended profile, with the realtor profile fetched for them, if any. */
data class ContactModelUI(
    val name: String?,
    val title: String?,
    val image: String?,
    val phone: List<String>,
    val email: String?,
    val realtorProfile: RealtorProfileInfoUI?,
)

/** An agent's realtor profile page. */
data class RealtorProfileInfoUI(val profileUrl: String?)

/** The taps of the new-layout extended profile; each hands on its URL, phone number or the agent's index. */
data class ExtendedProfileActionsUI(
    val onExpand: () -> Unit,
    val onPhoneNumber: (String) -> Unit,
    val onSendMessage: (Int) -> Unit,
    val onRealtorProfile: (String) -> Unit,
    val onHomePage: (String) -> Unit,
    val onMoreAds: (String) -> Unit,
    val onLink: (String) -> Unit,
    val onActionButton: (String) -> Unit,
)
