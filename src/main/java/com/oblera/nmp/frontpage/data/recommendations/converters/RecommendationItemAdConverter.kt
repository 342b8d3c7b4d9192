/*
 * Turns one recommended ad from the API into a RecommendationNmp, or returns null so the caller
 * can skip it. Each entry is checked for an id, then an image, then built inside runCatching.
 * Image, price, badge and tracking each go to their own injected converter. Every rejection is
 * logged through the logger before returning null. Each built item gets a fresh DisplayKey from
 * buildUUID, which by default constructs a new DisplayKey on every call.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdShippingOptionDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsBadgeDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import no.fenrivex.android.track.PulseVerticalHelper

/***
 * Default converter that transforms API response into a RecommendationNmp entity.
 *
 */
internal class RecommendationItemAdConverter(
    private val imageConverter: RecommendationsImageConverter,
    private val priceConverter: RecommendationItemAdPriceConverter,
    private val badgeConverter: RecommendationsBadgeConverter,
    private val trackingConverter: RecommendationsTrackingConverter,
    private val logger: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() },
) {

    @Suppress("TooGenericExceptionCaught")
    fun toRecommendationNmpItem(dto: RecommendationItemAdDto): RecommendationNmp? {
        val id = dto.id
        // isNullOrBlank rejects null, "" and "   " alike, so no further conversion work is done
        // for an item without a usable id.
        if (id.isNullOrBlank()) {
            logger.e("RecommendationItemAdConverter",
                Exception("toRecommendationNmpItem:: missing item.id: skipping item!"))
            return null
        }
        // An item whose image can't be converted is dropped, so every returned item carries a
        // non-null image.
        val image = imageConverter.toRecommendationsImage(dto.discoveryImage)
        if (image == null) {
            logger.e("RecommendationItemAdConverter",
                Exception("toRecommendationNmpItem:: invalid ad item image: skipping item!"))
            return null
        }
        // Any exception thrown while building is caught, not just a parse failure: id "12a" makes
        // toLong() throw and the item is logged and skipped, while "123" gives 123L.
        return runCatching {
            RecommendationNmp(
                id = id.toLong(),
                vertical = PulseVerticalHelper.verticalFromAdType(dto.adType),
                title = dto.description,
                image = image,
                price = priceConverter.toRecommendationNmpPrice(dto.price),
                location = dto.location,
                badge = fuseBadgeAndShippingOption(dto.badge, dto.shippingOption),
                displayKey = buildUUID.invoke(),
                frontPageTracking = trackingConverter.toFrontPageTracking(dto.tracking?.pulse))
        }.getOrElse { exception ->
            logger.e("RecommendationItemAdConverter",
                Exception("toRecommendationNmpItem::skipping item " +
                    "-> NumberFormatException: ${exception.message}")
            )
            null
        }
    }

    // The converted overlay badge wins. If there is no badge, or badgeConverter returns null, a
    // non-blank shipping label such as "Ships today" becomes a WARNING badge of kind "shipping". A
    // blank label gives no badge.
    @VisibleForTesting
    fun fuseBadgeAndShippingOption(
        badgeDto: RecommendationsBadgeDto?,
        shippingOptionDto: RecommendationItemAdShippingOptionDto?,
    ): RecommendationsBadge? =
        badgeDto?.let { badgeConverter.toRecommendationsBadge(it) }
            ?: shippingOptionDto?.label?.ifBlank { null }
                ?.let { shippingOption ->
                    RecommendationsBadge(
                        kind = "shipping",
                        label = shippingOption,
                        style = RecommendationsBadgeStyle.WARNING)
                }

}
