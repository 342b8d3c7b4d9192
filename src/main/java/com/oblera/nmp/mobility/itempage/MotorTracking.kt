/*
 * Declares the contract for building analytics events on mobility item pages: each method turns
 * the details of one click or view into a PulseEvent and returns it. The interface holds no state,
 * so its methods can be called in any order. Most methods take the ad id as Long or Long?, but the
 * content module link method and both phone methods take it as a String.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.adlinks.AdLink
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical
import unnamed.MobilityAdResponse

/**
 * Implementations must accept null for every nullable parameter, such as a missing ad id, url or
 * category, and still return an event.
 */
interface MotorTracking {

    /**
     * hasExtendedProfile defaults to true, so callers that omit it report an extended profile.
     * isActive may be null.
     */
    fun trackClickOnContentModuleLink(
        isActive: Boolean?,
        pulseVertical: PulseVertical,
        articlePosition: Int,
        url: String,
        agencyName: String,
        adId: String,
        hasExtendedProfile: Boolean = true
    ): PulseEvent

    /**
     * This method and the link methods below it take the numeric adId together with the whole
     * MobilityAdResponse and a non-null url.
     */
    fun trackClickOnCheckLiens(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent

    fun trackClickOnCheckEUControl(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent

    /**
     * Unlike the two check methods above, this method and trackReadAboutClaimRights also require
     * hasExtendedProfile, with no default.
     */
    fun trackReadWarrantyGuide(
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent

    fun trackReadAboutClaimRights(
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse
    ): PulseEvent

    /**
     * This is the only link method that takes an AdLink in addition to the url.
     */
    fun trackClickOnOtherLinksFromDealer(
        adId: Long,
        url: String,
        vertical: PulseVertical,
        ad: MobilityAdResponse,
        adLink: AdLink
    ): PulseEvent

    /**
     * Unlike trackClickOnContentModuleLink, adId here is a Long. hasExtendedProfile defaults to
     * true in both methods.
     */
    fun trackInviewContentModule(hasExtendedProfile: Boolean = true, agency: String, adId: Long): PulseEvent

    /**
     * orgId and dealerName may both be null, and this method takes no ad id.
     */
    fun trackMobilityViewDealersBrandingPage(
        vertical: PulseVertical,
        orgId: String?,
        dealerName: String?
    ): PulseEvent

    /**
     * Has the same parameter list as trackClickOnMoreAdsMobility. Here even pulseVertical is
     * nullable, while position is required.
     */
    fun trackClickSeeAllXListings(
        adId: Long?,
        pulseVertical: PulseVertical?,
        listingTypePro: Boolean?,
        position: String,
        category: String?
    ): PulseEvent

    fun trackClickOnMoreAdsMobility(
        adId: Long?,
        pulseVertical: PulseVertical?,
        listingTypePro: Boolean?,
        position: String,
        category: String?
    ): PulseEvent

    /**
     * This method and trackClickViewOpeningHours take category before position, the reverse of the
     * two methods above, so callers that pass arguments by position must keep this order.
     */
    fun trackClickViewFullDealerDescription(
        adId: Long?,
        pulseVertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        position: String
    ): PulseEvent

    fun trackClickViewOpeningHours(
        adId: Long?,
        pulseVertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        position: String
    ): PulseEvent

    /**
     * This is the only method that takes adTitle. Its category is non-null, unlike in the other
     * click methods.
     */
    fun trackClickOnNewestAd(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String,
        objectElementType: String,
        position: String,
        adTitle: String,
    ): PulseEvent

    /**
     * Takes objectName and contentID in place of a position.
     */
    fun trackClickOnOrganizationWebsite(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectName: String,
        contentID: String?
    ): PulseEvent

    fun trackClickOnDealerRegistrationNumber(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        position: String
    ): PulseEvent

    fun trackClickOnDealersLocationOnCards(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String
    ): PulseEvent

    fun trackClickOnDealersBrandingScreen(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String
    ): PulseEvent

    /**
     * adId is a String and there is no listingTypePro. position and organizationsName are
     * optional.
     */
    fun trackClickOnCallPhoneNumber(
        adId: String,
        telNr: String,
        vertical: PulseVertical,
        category: String?,
        position: String?,
        organizationsName: String?
    ): PulseEvent

    fun trackClickOnMRF(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String
    ): PulseEvent

    /**
     * A shorter form of trackClickOnCallPhoneNumber that takes no position or organization name.
     */
    fun trackClickOnCallNumber(adId: String, telNr: String, vertical: PulseVertical, category: String?): PulseEvent

    /**
     * Has the same parameter list as trackClickOnDealersLocationOnCards,
     * trackClickOnDealersBrandingScreen and trackClickOnMRF.
     */
    fun trackClickOnAddress(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String
    ): PulseEvent
}
