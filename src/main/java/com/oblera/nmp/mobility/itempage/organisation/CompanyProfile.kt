package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The company profile of a vehicle ad's dealer (v1/item/{adId}): its organisation, its location and
 * the links the object page shows. Unknown keys are ignored; an absent key is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CompanyProfile(
    @JsonProperty("organisationData") val organisationData: OrganisationData? = null,
    @JsonProperty("location") val location: Location? = null,
    @JsonProperty("dealerBrandingPage") val dealerBrandingPage: DealerBrandingPage? = null,
    @JsonProperty("similarAdsFrom") val similarAdsFrom: SimilarAdsFrom? = null,
    @JsonProperty("recommendationsVariant") val recommendationsVariant: String? = null,
    @JsonProperty("phoneNumberCallbackUrl") val phoneNumberCallbackUrl: String? = null,
    @JsonProperty("active") val active: Boolean? = null,
    @JsonProperty("hideWriteToSeller") val hideWriteToSeller: Boolean? = null,
)

/** The dealer's organisation as the company profile and the branding page give it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrganisationData(
    @JsonProperty("organisationId") val organisationId: Int? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("companyLogoUrl") val companyLogoUrl: String? = null,
    @JsonProperty("profileImageUrl") val profileImageUrl: String? = null,
    @JsonProperty("homePage") val homePage: HomePage? = null,
    @JsonProperty("location") val location: Location? = null,
    @JsonProperty("openingHoursInfo") val openingHoursInfo: OpeningHoursInfo? = null,
    @JsonProperty("uniqueSellingPoints") val uniqueSellingPoints: ArrayList<String>? = null,
    @JsonProperty("authorizedBrandDealer") val authorizedBrandDealer: AuthorizedBrandDealer? = null,
    @JsonProperty("dealerBrandingPage") val dealerBrandingPage: DealerBrandingPage? = null,
    @JsonProperty("companyRegistration") val companyRegistration: CompanyRegistration? = null,
    @JsonProperty("coverImageUrl") val coverImageUrl: String? = null,
    @JsonProperty("dealerDurationText") val dealerDurationText: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @JsonProperty("memberAssociations") val memberAssociations: List<MemberAssociation>? = null,
    @JsonProperty("safetyElements") val safetyElements: SafetyElements? = null,
    @JsonProperty("dsaAcceptedText") val dsaAcceptedText: String? = null,
)

/** A trade association the dealer is a member of, with its logo and a link to read about it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MemberAssociation(
    @JsonProperty("logo") val logo: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("link") val link: MemberAssociationLink? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MemberAssociationLink(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("url") val url: String? = null,
)

/** The dealer's safety offer; its highlight is shown as a card on the branding page. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SafetyElements(
    @JsonProperty("highlight") val highlight: SafetyHighlight? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SafetyHighlight(
    @JsonProperty("logoUrl") val logoUrl: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
)

/** The dealer's own web site. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HomePage(
    @JsonProperty("linkUrl") val linkUrl: String? = null,
    @JsonProperty("linkTitle") val linkTitle: String? = null,
)

/** The dealer's organisation number and the register page that shows it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CompanyRegistration(
    @JsonProperty("registrationNumber") val registrationNumber: String? = null,
    @JsonProperty("registrationNumberLinkUrl") val registrationNumberLinkUrl: String? = null,
    @JsonProperty("registrationNumberShortLinkTitle") val registrationNumberShortLinkTitle: String? = null,
)

/** The link to the dealer's branding page. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DealerBrandingPage(
    @JsonProperty("linkUrl") val linkUrl: String? = null,
    @JsonProperty("linkTitle") val linkTitle: String? = null,
)

/** The link to a search for the dealer's other ads. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SimilarAdsFrom(
    @JsonProperty("linkUrl") val linkUrl: String? = null,
    @JsonProperty("linkTitle") val linkTitle: String? = null,
)

/** The brands the dealer is an authorised dealer of, by vehicle kind. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthorizedBrandDealer(
    @JsonProperty("car") val car: List<String>? = null,
)

/** A dealer's address, its map and its coordinates. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(
    @JsonProperty("street") val street: String? = null,
    @JsonProperty("mapInfo") val mapInfo: MapInfo? = null,
    @JsonProperty("coordinates") val coordinates: Coordinates? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Coordinates(
    @JsonProperty("latitude") val latitude: Double? = null,
    @JsonProperty("longitude") val longitude: Double? = null,
)

/**
 * Whether the dealer is open now: state is "Open" or "Closed" (else unknown), stateText and
 * activeOpeningHours say it in words; openingsHours are the week's lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OpeningHoursInfo(
    @JsonProperty("state") val state: String? = null,
    @JsonProperty("stateText") val stateText: String? = null,
    @JsonProperty("activeOpeningHours") val activeOpeningHours: String? = null,
    @JsonProperty("openingsHours") val openingsHours: List<String>? = null,
)

/** One picture of the dealer's branding page gallery. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageGallery(
    @JsonProperty("url") val url: String? = null,
)
