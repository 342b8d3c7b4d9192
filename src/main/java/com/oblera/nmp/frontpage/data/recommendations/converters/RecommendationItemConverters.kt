/*
 * Turns a recommendations response into the front page's orchestrated contents.
 * RecommendationsResultConverter dispatches each item DTO by its class to one of four item
 * converters. The ad, editorial and sister-site converters build their models from the shared
 * field converters and return null as soon as a required field fails, each shared converter
 * logging its own failure; native slots always convert. Every item gets a DisplayKey prefixed by
 * its kind, which keeps keys of different kinds apart.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.ConversionsHelper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemCmsDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemCrossbrandDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemNativeDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsResultDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationClassified
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCms
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess

/** An ad on the marketplace; items without a numeric id, a title or an image are skipped. */
internal class RecommendationItemClassifiedConverter(
    private val adIdConverter: RecommendationAdIdConverter,
    private val titleConverter: RecommendationTitleConverter,
    private val imageConverter: RecommendationsImageConverter,
    private val badgeConverter: RecommendationsBadgeConverter,
    private val styleConverter: RecommendationItemStyleConverter,
    private val trackingConverter: RecommendationsTrackingConverter,
    private val conversionsHelper: ConversionsHelper,
    private val logger: NmpLogWrapper,
) {
    fun convert(dto: RecommendationItemAdDto): RecommendationClassified? {
        // The checks run id, then title, then image, and stop at the first null, so an item with a
        // bad id logs only the id error.
        val adId = adIdConverter.convert(dto.id) ?: return null
        // The title comes from the ad's description field.
        val title = titleConverter.convert(dto.description) ?: return null
        val illustration = imageConverter.convert(dto.discoveryImage) ?: return null
        // value wins over from; with value null and from 1500 the price is "1 500 €", and with no
        // price object it is null.
        val price = dto.price?.let { conversionsHelper.formatPrice(it.value ?: it.from) }
        logger.dLocalOnly("Frontpage", "RecommendationItemClassifiedConverter::convert::adId = $adId")
        // extraPrice is the formatted total; companyName is always null and style is always the
        // default, since convert(null) returns defaultItemCardStyle. When the ad's own badge has
        // no label, a non-blank shipping option label becomes a WARNING badge.
        return RecommendationClassified(
            adId = adId,
            title = title,
            illustration = illustration,
            price = price,
            extraPrice = dto.price?.total?.let { conversionsHelper.formatPrice(it) },
            companyName = null,
            location = dto.location,
            badge = badgeConverter.convert(dto.badge)
                ?: dto.shippingOption?.label?.takeIf { it.isNotBlank() }?.let { badgeConverter.convert(
                    com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsBadgeDto(label = it, style = "WARNING"),
                ) },
            style = styleConverter.convert(null),
            uniqueDisplayKey = DisplayKey("ad-$adId"),
            pulseTracking = trackingConverter.convert(dto.tracking),
        )
    }
}

/** Editorial content that opens a web page. */
internal class RecommendationItemCmsConverter(
    private val titleConverter: RecommendationTitleConverter,
    private val urlConverter: RecommendationUrlConverter,
    private val imageConverter: RecommendationsImageConverter,
    private val badgeConverter: RecommendationsBadgeConverter,
    private val styleConverter: RecommendationItemStyleConverter,
    private val trackingConverter: RecommendationsTrackingConverter,
    private val logger: NmpLogWrapper,
) {
    fun convert(dto: RecommendationItemCmsDto): RecommendationCms? {
        val title = titleConverter.convert(dto.title) ?: return null
        // A url starting with "/" is made absolute against the web server; a blank one logs and
        // drops the item.
        val url = urlConverter.convert(dto.url) ?: return null
        val illustration = imageConverter.convert(dto.image) ?: return null
        logger.dLocalOnly("Frontpage", "RecommendationItemCmsConverter::convert::url = $url")
        // Without an id the key falls back to the absolute url, giving "cms-" followed by that
        // url.
        return RecommendationCms(
            title = title,
            illustration = illustration,
            urlTarget = url,
            badge = badgeConverter.convert(dto.badge),
            style = styleConverter.convert(dto.style),
            uniqueDisplayKey = DisplayKey("cms-${dto.id ?: url}"),
            pulseTracking = trackingConverter.convert(dto.tracking),
        )
    }
}

/** An item on a sister site; it opens that site's page. */
internal class RecommendationItemCrossbrandConverter(
    private val titleConverter: RecommendationTitleConverter,
    private val urlConverter: RecommendationUrlConverter,
    private val imageConverter: RecommendationsImageConverter,
    private val badgeConverter: RecommendationsBadgeConverter,
    private val styleConverter: RecommendationItemStyleConverter,
    private val trackingConverter: RecommendationsTrackingConverter,
    private val conversionsHelper: ConversionsHelper,
) {
    fun convert(dto: RecommendationItemCrossbrandDto): RecommendationCrossbrand? {
        val title = titleConverter.convert(dto.title) ?: return null
        // Same rule as the editorial item: a blank url drops the item, a relative one is made
        // absolute.
        val url = urlConverter.convert(dto.url) ?: return null
        val illustration = imageConverter.convert(dto.image) ?: return null
        // price is formatted straight from the DTO's value; the key falls back to the absolute url
        // when id is null.
        return RecommendationCrossbrand(
            title = title,
            illustration = illustration,
            price = conversionsHelper.formatPrice(dto.price),
            location = dto.location,
            urlTarget = url,
            badge = badgeConverter.convert(dto.badge),
            style = styleConverter.convert(dto.style),
            uniqueDisplayKey = DisplayKey("crossbrand-${dto.id ?: url}"),
            pulseTracking = trackingConverter.convert(dto.tracking),
        )
    }
}

/** A display-ad slot in the feed; its ad data is filled in later from the placement config. */
internal class RecommendationItemNativeConverter(private val logger: NmpLogWrapper) {
    /**
     * Never gives null, so every native item reaches the result.
     */
    fun convert(dto: RecommendationItemNativeDto, position: Int): BannerInline {
        logger.dLocalOnly("Frontpage", "RecommendationItemNativeConverter::convert::position = $position")
        // position is the item's index in the whole batch, counting items later dropped, so the
        // fourth item without an id gets "native-3".
        return BannerInline(uniqueDisplayKey = DisplayKey("native-${dto.id ?: position}"))
    }
}

internal class RecommendationsResultConverter(
    private val classifiedConverter: RecommendationItemClassifiedConverter,
    private val cmsConverter: RecommendationItemCmsConverter,
    private val crossbrandConverter: RecommendationItemCrossbrandConverter,
    private val nativeConverter: RecommendationItemNativeConverter,
) {
    /**
     * Items that do not convert are left out. A later batch passes the first batch's header, which
     * is kept when the batch has none.
     */
    fun toRecommendationsSuccess(dto: RecommendationsResultDto, header: String? = null): RecommendationsSuccess =
        RecommendationsSuccess(
            items = dto.items.orEmpty().mapIndexedNotNull { index, item -> convertItem(item, index) },
            header = dto.header ?: header,
        )

    /**
     * Any other item subclass gives null and is dropped without a log; only native items use the
     * index.
     */
    private fun convertItem(item: RecommendationItemDto, index: Int): OrchestratedContent? = when (item) {
        is RecommendationItemAdDto -> classifiedConverter.convert(item)
        is RecommendationItemCmsDto -> cmsConverter.convert(item)
        is RecommendationItemCrossbrandDto -> crossbrandConverter.convert(item)
        is RecommendationItemNativeDto -> nativeConverter.convert(item, index)
        else -> null
    }
}
