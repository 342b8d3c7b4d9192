package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** How an agent or the company can be reached; each type has its own button and callback. */
enum class ContactType { PHONE, MAIL, HOMEPAGE }

/** One way to reach an agent: a phone number, an e-mail address or a web address, with an optional button label. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactPoint(
    val type: ContactType,
    val value: String,
    val label: String? = null,
)

/** An agent (contact person) of the company behind an ad. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactModel(
    val name: String? = null,
    val title: String? = null,
    val image: String? = null,
    val contactPoints: List<ContactPoint> = emptyList(),
) {
    /** The agent's phone numbers, in the order of the contact points. */
    val phone: List<String> get() = contactPoints.filter { it.type == ContactType.PHONE }.map { it.value }

    /** The agent's first e-mail address, or "" when the agent has none. */
    val email: String get() = contactPoints.firstOrNull { it.type == ContactType.MAIL }?.value.orEmpty()
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class LinkModel(val text: String, val url: String)

/** The extended profile's call to action: its link (none hides the button) and its colours. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ButtonModel(
    val link: LinkModel? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
)

/** The plain company block: logo, name, address, agents and the company's links. */
data class BasicProfileModel(
    val adId: Long,
    val agency: String,
    val logoUrl: String?,
    val address: String?,
    val agents: List<ContactModel?>,
    val moreAdsUrl: String?,
    val homepageUrl: String?,
    val companyRegistrationNumber: String?,
    val dsaAccepted: Boolean,
)

/** The company block in the company's own colours, with slogan, links and a call to action. */
data class ExtendedProfileModel(
    val adId: Long,
    val agency: String?,
    val slogan: String?,
    val logoUrl: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val logoBackgroundColor: String?,
    val address: String?,
    val agents: List<ContactModel>,
    val homepageUrl: String?,
    val moreAdsUrl: String?,
    val links: List<LinkModel>,
    val button: ButtonModel,
    val companyRegistrationNumber: String?,
    val dsaAccepted: Boolean,
)

/** The sold-ad brand block; its members come with the brand profile view, which stays out of the build. */
@JsonIgnoreProperties(ignoreUnknown = true)
class BrandProfileModel

/** The company's content module (articles); its members come with the content views, which stay out of the build. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ContentModel

/** The company's extra ad links; its members come with the ad links view, which stays out of the build. */
@JsonIgnoreProperties(ignoreUnknown = true)
class AdLinksModel
