/*
 * Builds the Pulse events for the motor item page and the dealer branding page and returns them
 * without sending them. Most overrides go through click, which turns a name, an element type, a
 * target id, a vertical and a detail map into one click event. The dealer-card clicks first get a
 * shared detail map from details and then add their own keys. The two in-view events build a view
 * event directly instead. The object holds no state, so its methods can be called in any order.
 */
package com.oblera.nmp.mobility.itempage.motor

import com.oblera.nmp.mobility.itempage.MotorTracking
import no.fenrivex.adlinks.AdLink
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import unnamed.MobilityAdResponse

/**
 * The motor item page's and the dealer branding page's Pulse events (see [MotorTracking]): each
 * names the element that was viewed or clicked, the ad or dealer it is about, the listing's
 * vertical and, where given, whether the ad is a dealer's, its category and where on the page the
 * element sits.
 */
object MotorTrackingImpl : MotorTracking {

    /**
     * The content module link sends its url, agency, position, active flag and extended-profile
     * flag as they are given; a null isActive goes into the map as a null value.
     */
    override fun trackClickOnContentModuleLink(
        isActive: Boolean?,
        pulseVertical: PulseVertical,
        articlePosition: Int,
        url: String,
        agencyName: String,
        adId: String,
        hasExtendedProfile: Boolean,
    ) = click("Content module link", "Link", adId, pulseVertical, mapOf("url" to url, "agency" to agencyName, "position" to articlePosition, "active" to isActive, "hasExtendedProfile" to hasExtendedProfile))

    /**
     * The category is the ad's view type, which is null when the response has no ad; the next two
     * checks send the same pair of url and category.
     */
    override fun trackClickOnCheckLiens(adId: Long, url: String, vertical: PulseVertical, ad: MobilityAdResponse) =
        click("Check liens", "Link", adId.toString(), vertical, mapOf("url" to url, "category" to ad.ad?.adViewType))

    override fun trackClickOnCheckEUControl(adId: Long, url: String, vertical: PulseVertical, ad: MobilityAdResponse) =
        click("Check EU control", "Link", adId.toString(), vertical, mapOf("url" to url, "category" to ad.ad?.adViewType))

    /**
     * The warranty guide and claim rights events also send hasExtendedProfile next to the url and
     * category.
     */
    override fun trackReadWarrantyGuide(adId: Long, hasExtendedProfile: Boolean, url: String, vertical: PulseVertical, ad: MobilityAdResponse) =
        click("Warranty guide", "Link", adId.toString(), vertical, mapOf("url" to url, "hasExtendedProfile" to hasExtendedProfile, "category" to ad.ad?.adViewType))

    override fun trackReadAboutClaimRights(adId: Long, hasExtendedProfile: Boolean, url: String, vertical: PulseVertical, ad: MobilityAdResponse) =
        click("Claim rights", "Link", adId.toString(), vertical, mapOf("url" to url, "hasExtendedProfile" to hasExtendedProfile, "category" to ad.ad?.adViewType))

    /**
     * This event sends only the url and the ad's view type.
     */
    override fun trackClickOnOtherLinksFromDealer(adId: Long, url: String, vertical: PulseVertical, ad: MobilityAdResponse, adLink: AdLink) =
        click("Other links from dealer", "Link", adId.toString(), vertical, mapOf("url" to url, "category" to ad.ad?.adViewType))

    /**
     * An in-view event: the ad is the ClassifiedAd target, agency and hasExtendedProfile ride on
     * the target's categories, and no vertical is attached.
     */
    override fun trackInviewContentModule(hasExtendedProfile: Boolean, agency: String, adId: Long): PulseEvent =
        PulseEvent.viewObject(
            pageName = "Content module",
            elementInfo = PulseEvent.EventObject(name = "Content module", type = "UIElement", element_type = "Module"),
        ).withTarget(adId.toString(), "ClassifiedAd", categories = mapOf("agency" to agency, "hasExtendedProfile" to hasExtendedProfile))

    /**
     * The target is the dealer's organisation, with a null orgId sent as an empty id; unlike
     * click, this event always gets the vertical.
     */
    override fun trackMobilityViewDealersBrandingPage(vertical: PulseVertical, orgId: String?, dealerName: String?): PulseEvent =
        PulseEvent.viewObject(
            pageName = "Dealer branding page",
            elementInfo = PulseEvent.EventObject(name = "Dealer branding page", type = "Page"),
        ).withTarget(orgId.orEmpty(), "Organisation", targetName = dealerName).withVertical(vertical)

    /**
     * A null adId becomes an empty target id in click, and a null pulseVertical leaves the event
     * without a vertical.
     */
    override fun trackClickSeeAllXListings(adId: Long?, pulseVertical: PulseVertical?, listingTypePro: Boolean?, position: String, category: String?) =
        click("See all listings", "Button", adId?.toString(), pulseVertical, details(listingTypePro, category, position))

    override fun trackClickOnMoreAdsMobility(adId: Long?, pulseVertical: PulseVertical?, listingTypePro: Boolean?, position: String, category: String?) =
        click("More ads from dealer", "Link", adId?.toString(), pulseVertical, details(listingTypePro, category, position))

    /**
     * The dealer card clicks from here down pass position last, and details puts it under
     * "position".
     */
    override fun trackClickViewFullDealerDescription(adId: Long?, pulseVertical: PulseVertical, listingTypePro: Boolean?, category: String?, position: String) =
        click("Full dealer description", "Link", adId?.toString(), pulseVertical, details(listingTypePro, category, position))

    override fun trackClickViewOpeningHours(adId: Long?, pulseVertical: PulseVertical, listingTypePro: Boolean?, category: String?, position: String) =
        click("Opening hours", "Link", adId?.toString(), pulseVertical, details(listingTypePro, category, position))

    /**
     * The caller chooses the element type; url and title are added after details, and none of
     * their keys clash with its keys.
     */
    override fun trackClickOnNewestAd(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String,
        objectElementType: String,
        position: String,
        adTitle: String,
    ) = click("Newest ad", objectElementType, adId?.toString(), vertical, details(listingTypePro, category, position) + mapOf("url" to url, "title" to adTitle))

    /**
     * objectName takes the position slot of details, so it is sent under the "position" key, next
     * to url and contentId.
     */
    override fun trackClickOnOrganizationWebsite(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectName: String,
        contentID: String?,
    ) = click("Organisation website", "Link", adId?.toString(), vertical, details(listingTypePro, category, objectName) + mapOf("url" to url, "contentId" to contentID))

    /**
     * The registration number link adds only its url to the shared details.
     */
    override fun trackClickOnDealerRegistrationNumber(adId: Long?, url: String?, vertical: PulseVertical, listingTypePro: Boolean?, category: String?, position: String) =
        click("Dealer registration number", "Link", adId?.toString(), vertical, details(listingTypePro, category, position) + mapOf("url" to url))

    /**
     * Location, branding screen, MRF and address clicks share this shape: element type from the
     * caller, details plus url.
     */
    override fun trackClickOnDealersLocationOnCards(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String,
    ) = click("Dealer location", objectElementType, adId?.toString(), vertical, details(listingTypePro, category, position) + mapOf("url" to url))

    override fun trackClickOnDealersBrandingScreen(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String,
    ) = click("Dealer branding page", objectElementType, adId?.toString(), vertical, details(listingTypePro, category, position) + mapOf("url" to url))

    /**
     * This does not use details, so it sends no listingType; position and organisation may be null
     * values.
     */
    override fun trackClickOnCallPhoneNumber(adId: String, telNr: String, vertical: PulseVertical, category: String?, position: String?, organizationsName: String?) =
        click("Call phone number", "Button", adId, vertical, mapOf("phoneNumber" to telNr, "category" to category, "position" to position, "organisation" to organizationsName))

    override fun trackClickOnMRF(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String,
    ) = click("MRF", objectElementType, adId?.toString(), vertical, details(listingTypePro, category, position) + mapOf("url" to url))

    /**
     * This has the same event name as trackClickOnCallPhoneNumber but sends only the number and
     * category.
     */
    override fun trackClickOnCallNumber(adId: String, telNr: String, vertical: PulseVertical, category: String?) =
        click("Call phone number", "Button", adId, vertical, mapOf("phoneNumber" to telNr, "category" to category))

    override fun trackClickOnAddress(
        adId: Long?,
        url: String?,
        vertical: PulseVertical,
        listingTypePro: Boolean?,
        category: String?,
        objectElementType: String,
        position: String,
    ) = click("Address", objectElementType, adId?.toString(), vertical, details(listingTypePro, category, position) + mapOf("url" to url))

    /**
     * A listingTypePro of true gives "pro"; false and null both give "private", so a null with
     * category "car" yields listingType "private", category "car", and the given position.
     */
    private fun details(listingTypePro: Boolean?, category: String?, position: String): Map<String, Any?> =
        mapOf("listingType" to if (listingTypePro == true) "pro" else "private", "category" to category, "position" to position)

    /**
     * The name is used both as the page name and as the element name, the intent is always Open,
     * and the target type is always ClassifiedAd, even for dealer events; withVertical runs only
     * when a vertical is given.
     */
    private fun click(name: String, elementType: String, targetId: String?, vertical: PulseVertical?, details: Map<String, Any?>): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            pageName = name,
            elementInfo = PulseEvent.EventObject(name = name, type = "UIElement", element_type = elementType, categories = details),
        ).withTarget(targetId = targetId.orEmpty(), targetType = "ClassifiedAd").let { event ->
            vertical?.let { event.withVertical(it) } ?: event
        }
}
