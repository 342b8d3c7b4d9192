/*
 * Holds the decoded answer of the company profile service for one ad and splits it into the
 * separate block models the object page shows. Unknown JSON fields are ignored and missing ones
 * fall back to defaults, so an absent adId reads as 0, an absent dsaAccepted as false and absent
 * lists as empty. Brand, content and ad links pass through as decoded, while the extended and
 * basic blocks are built from the shared top-level fields and chosen by profileType; at most one
 * of the two is non-null for a result, since profileType can equal only one of the two strings.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.oblera.nmp.companyprofile.model.AdLinksModel
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ButtonModel
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContentModel
import com.oblera.nmp.companyprofile.model.ExtendedProfileModel
import com.oblera.nmp.companyprofile.model.LinkModel

/**
 * The company profile service's answer for one ad (COMPANY-PROFILE, public-ad/{adId}). profileType
 * says which block the company has bought: "EXTENDED" or "BASIC"; none means no profile block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CompanyProfileResult(
    val adId: Long = 0,
    val profileType: String? = null,
    val agency: String? = null,
    val slogan: String? = null,
    val logoUrl: String? = null,
    val address: String? = null,
    val homepageUrl: String? = null,
    val moreAdsUrl: String? = null,
    val companyRegistrationNumber: String? = null,
    val dsaAccepted: Boolean = false,
    val style: Style? = null,
    val agents: List<ContactModel> = emptyList(),
    val links: List<LinkModel> = emptyList(),
    val button: ButtonModel? = null,
    val brandProfile: BrandProfileModel? = null,
    val content: ContentModel? = null,
    val adLinks: AdLinksModel? = null,
) {
    /** The extended profile's colours, as "#RRGGBB". */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Style(
        val textColor: String? = null,
        val backgroundColor: String? = null,
        val logoBackgroundColor: String? = null,
    )
}

/**
 * Brand, content and ad links are handed on as decoded, whatever profileType says; each is null
 * when the answer lacked it.
 */
internal fun CompanyProfileResult.toBrandProfileModel(): BrandProfileModel? = brandProfile

internal fun CompanyProfileResult.toContentModel(): ContentModel? = content

internal fun CompanyProfileResult.toAdLinksModel(): AdLinksModel? = adLinks

/**
 * Built only when profileType is exactly "EXTENDED", a case-sensitive compare, so "extended" gives
 * null. A missing style leaves all three colours null, and a missing button becomes ButtonModel()
 * with no link and no colours, so the model's button is never null. Agency may still be null here,
 * unlike the basic block, which also requires it.
 */
internal fun CompanyProfileResult.toExtendedProfileModel(): ExtendedProfileModel? =
    if (profileType != "EXTENDED") null else ExtendedProfileModel(
        adId = adId,
        agency = agency,
        slogan = slogan,
        logoUrl = logoUrl,
        textColor = style?.textColor,
        backgroundColor = style?.backgroundColor,
        logoBackgroundColor = style?.logoBackgroundColor,
        address = address,
        agents = agents,
        homepageUrl = homepageUrl,
        moreAdsUrl = moreAdsUrl,
        links = links,
        button = button ?: ButtonModel(),
        companyRegistrationNumber = companyRegistrationNumber,
        dsaAccepted = dsaAccepted,
    )

/** A basic profile needs the company's name. */
internal fun CompanyProfileResult.toBasicProfileModel(): BasicProfileModel? =
    if (profileType != "BASIC" || agency == null) null else BasicProfileModel(
        adId = adId,
        agency = agency,
        logoUrl = logoUrl,
        address = address,
        agents = agents,
        moreAdsUrl = moreAdsUrl,
        homepageUrl = homepageUrl,
        companyRegistrationNumber = companyRegistrationNumber,
        dsaAccepted = dsaAccepted,
    )
