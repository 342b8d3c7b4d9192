package no.fenrivex.nam2data

/** An image of a real-estate ad as its ad view gives it. */
data class RealestateImage(
    val url: String = "",
    val width: Int? = null,
    val height: Int? = null,
    val description: String? = null,
)

/**
 * A homes-for-sale ad (a home, a leisure home, a home abroad) as its ad view gives it: its images,
 * prices and shared cost, where it is and its key facts.
 */
class RealestateAdResponse(
    override val adViewType: String? = null,
    override val title: String? = null,
    override val isDisposed: Boolean? = null,
    val images: List<RealestateImage>? = null,
    val price: RealestatePrice? = null,
    val sharedCost: RealestateSharedCost? = null,
    override val location: AdLocation? = null,
    val propertyType: String? = null,
    val bedrooms: Int? = null,
    val usableArea: Int? = null,
) : AdViewAd(adViewType, title, isDisposed), RealEstateAdLocation

/** A letting that a rental provider lists, as its ad view gives it: where it is, its text and its viewings. */
class RealEstateLettingExternalResponse(
    override val adViewType: String? = null,
    override val title: String? = null,
    override val isDisposed: Boolean? = null,
    override val location: AdLocation? = null,
    val description: String? = null,
    val viewings: List<Viewing>? = null,
) : AdViewAd(adViewType, title, isDisposed), RealEstateAdLocation

/** A real-estate ad that gives where it is (the new-construction map and the unit's project read it). */
interface RealEstateAdLocation {
    val location: AdLocation?
}

/** A real-estate ad that carries the advertiser's own reference (the new-construction metadata shows it). */
interface RealEstateMeta {
    val advertiserRef: String?
}

/** A new-construction project (a project, a single home, a planned one) as its ad view gives it, with its viewings and where to register for them. */
class RealEstateDevelopmentProjectAdResponse(
    override val adViewType: String? = null,
    override val title: String? = null,
    override val isDisposed: Boolean? = null,
    override val location: AdLocation? = null,
    override val advertiserRef: String? = null,
    val viewings: List<Viewing>? = null,
    val viewingRegistrationUrl: String? = null,
) : AdViewAd(adViewType, title, isDisposed), RealEstateAdLocation, RealEstateMeta

/** A unit of a new-construction project as its ad view gives it: the project it belongs to ([projectId]) and where it is. */
data class RealEstateDevelopmentUnitAdResponse(
    override val adViewType: String? = null,
    override val title: String? = null,
    override val isDisposed: Boolean? = null,
    val projectId: Long = 0L,
    override val location: AdLocation? = null,
    override val advertiserRef: String? = null,
) : AdViewAd(adViewType, title, isDisposed), RealEstateAdLocation, RealEstateMeta
