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
    val location: AdLocation? = null,
    val propertyType: String? = null,
    val bedrooms: Int? = null,
    val usableArea: Int? = null,
) : AdViewAd(adViewType, title, isDisposed)

/** A letting that a rental provider lists, as its ad view gives it: where it is, its text and its viewings. */
class RealEstateLettingExternalResponse(
    override val adViewType: String? = null,
    override val title: String? = null,
    override val isDisposed: Boolean? = null,
    val location: AdLocation? = null,
    val description: String? = null,
    val viewings: List<Viewing>? = null,
) : AdViewAd(adViewType, title, isDisposed)
