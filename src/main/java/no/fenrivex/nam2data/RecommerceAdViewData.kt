package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/** A recommerce ad as the ad view service answers it: the ad of its kind and its [Meta]. */
data class RecommerceAdViewData(
    val ad: RecommerceAdViewData.AdResponse,
    val meta: Meta,
) : Serializable {
    /** The ad's content; its adViewType picks the kind: the older "bap-" ads or the recommerce ones. */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "adViewType", visible = true)
    @JsonSubTypes(
        JsonSubTypes.Type(name = "bap-sell", value = BapAdResponse::class),
        JsonSubTypes.Type(name = "bap-giveaway", value = BapAdResponse::class),
        JsonSubTypes.Type(name = "bap-wanted", value = BapAdResponse::class),
        JsonSubTypes.Type(name = "recommerce-sell", value = RecommerceAdResponse::class),
        JsonSubTypes.Type(name = "recommerce-giveaway", value = RecommerceAdResponse::class),
        JsonSubTypes.Type(name = "recommerce-wanted", value = RecommerceAdResponse::class),
        JsonSubTypes.Type(name = "webstore", value = RecommerceAdResponse::class),
    )
    sealed interface AdResponse : Serializable {
        val adViewType: String?
        val title: String?
    }
}

/** An ad of the older kind, whose price and categories come as their display texts. */
data class BapAdResponse(
    override val adViewType: String?,
    override val title: String?,
    val description: String? = null,
    val price: Int? = null,
    val priceLabel: String? = null,
    val disposedText: String? = null,
    val location: AdLocation? = null,
    val images: List<String>? = null,
    val category: List<String>? = null,
) : RecommerceAdViewData.AdResponse

/** A recommerce ad. */
data class RecommerceAdResponse(
    override val adViewType: String?,
    override val title: String?,
    val description: String? = null,
    val price: Int? = null,
    val adViewTypeLabel: String? = null,
    val disposedText: String? = null,
    val location: AdLocation? = null,
    val images: List<String>? = null,
    val categories: List<String>? = null,
) : RecommerceAdViewData.AdResponse

/** The ad as the object page shows it, whichever kind the service answered. */
data class RecommerceAd(
    val adViewType: String?,
    val adViewTypeLabel: String?,
    val title: String?,
    val description: String?,
    val price: Int?,
    val disposedText: String?,
    val location: AdLocation?,
    val images: List<String>,
    val categories: List<String>,
) : Serializable

fun BapAdResponse.toAd(): RecommerceAd = RecommerceAd(
    adViewType = adViewType,
    adViewTypeLabel = priceLabel,
    title = title,
    description = description,
    price = price,
    disposedText = disposedText,
    location = location,
    images = images.orEmpty(),
    categories = category.orEmpty(),
)

fun RecommerceAdResponse.toAd(): RecommerceAd = RecommerceAd(
    adViewType = adViewType,
    adViewTypeLabel = adViewTypeLabel,
    title = title,
    description = description,
    price = price,
    disposedText = disposedText,
    location = location,
    images = images.orEmpty(),
    categories = categories.orEmpty(),
)
