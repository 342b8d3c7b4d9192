/*
 * Turns recommendation responses from the discover service into front-page content and keeps a
 * running, paginated copy of everything loaded so far. The initial call clears the stored state,
 * requests the first page of up to PAGE_SIZE items, queues that response's fetch-more URLs and
 * stores the converted result. Each later call takes the URL at the head of the queue, fetches it,
 * removes the URL only on success and appends the new items to the stored result. Each batch is
 * mapped item by item into NMP ads, external items or inline banners; items that cannot be mapped
 * are dropped and logged. Callers always get the full aggregate, not just the latest page.
 */
package com.oblera.nmp.integration.frontpage

import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmpPrice
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import java.io.IOException
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.ExternalOverlay
import no.fenrivex.recommendationsapi.model.ExternalOverlayStyle
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Overlay
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.recommendationsapi.model.Pulse
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem
import retrofit2.HttpException

/**
 * The [RecommendationsRepository] implementation using [DiscoverRepository]
 *
 * [buildUUID] provides the [DisplayKey] given to each converted recommendation item
 */
class RecommendationsRepositoryImpl(
    private val discoverRepository: DiscoverRepository,
    private val discoverUrlResolver: DiscoverUrlResolver,
    private val nmpLogWrapper: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() },
    private val computeAspectRatio: (width: Int, height: Int) -> Float = { width, height ->
        AspectRatioUtil.getClosestAspectRatio(width, height)
    }
) : RecommendationsRepository {

    // Everything loaded since the last initial call, with items in fetch order. It is null right
    // after a reset and stays null until a batch succeeds.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var aggregatedRecommendationsSuccess: RecommendationsSuccess? = null

    //urls of the next batches to fetch, consumed in order:
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val fetchMoreUrlsList = mutableListOf<String>()

    @Suppress("MagicNumber")
    override suspend fun getInitialRecommendationsBatch(): RecommendationsResult {
        // Must be called before fetchNextRecommendationsBatch. Otherwise there are no queued URLs
        // and no stored result, and the next-batch call returns a generic error.
        nmpLogWrapper.dLocalOnly(LOG_TAG, "getInitialRecommendationsBatch::resetting stored data")
        //be sure that current state is fully reinitialized before starting a "new" paginator
        aggregatedRecommendationsSuccess = null
        // Only this method adds to the URL queue, so the pages available later are exactly the
        // fetch-more URLs of the first response.
        fetchMoreUrlsList.clear()
        // On success the returned value is the stored aggregate, which after the reset above is
        // just this first batch. On failure the stored result stays null and the queue stays
        // empty.
        return discoverRepository
            .getRecommendationsSuspend(EndpointName.DiscoverV3, PROVIDER, pageSize = PAGE_SIZE)
            .fold(
                ifLeft = { throwable: Throwable ->
                    nmpLogWrapper.e(LOG_TAG, throwable)
                    handleErrors(throwable)
                },
                ifRight = { discoveryResult ->
                    fetchMoreUrlsList.addAll(discoveryResult.fetchMoreUrls)
                    val recommendationsSuccess = convertDiscoveryToRecommendations(discoveryResult)
                    addToAggregatedList(recommendationsSuccess)
                }
            )
    }

    // Returns the whole aggregate including the new page. For example, after a 20-item initial
    // batch, a successful 20-item next batch returns 40 items.
    override suspend fun fetchNextRecommendationsBatch(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(LOG_TAG, "fetchNextRecommendationsBatch:: fetchMore urls remaining: = ${fetchMoreUrlsList.size}")
        val cacheResult = aggregatedRecommendationsSuccess
        // Peeks at the head of the queue without removing it, so a failed fetch can be retried
        // with the same URL.
        val nextFetchUrl = fetchMoreUrlsList.getOrNull(0)
        // No usable URL means the feed is over. The caller gets the stored aggregate again
        // unchanged, or an error if nothing was ever stored.
        if (nextFetchUrl.isNullOrBlank()) {
            return if (cacheResult != null) {
                nmpLogWrapper.dLocalOnly(
                    LOG_TAG,
                    "fetchNextRecommendationsBatch:no next url found, returning cached result -> end of the recommendations feed reached"
                )
                cacheResult
            } else {
                nmpLogWrapper.e(
                    LOG_TAG,
                    Exception(
                        "${LOG_TAG}::fetchNextRecommendationsBatch:no cache found: " +
                            "returning error"
                    )
                )
                RecommendationsGenericError(
                    errorMessages = "fetchNextRecommendationsBatch:no next url found, no cache found: returning error"
                )
            }
        }
        // The queued URL is passed through discoverUrlResolver before the request is made.
        return discoverRepository
            .fetchMoreSuspend(discoverUrlResolver(nextFetchUrl))
            .fold(
                ifLeft = { throwable: Throwable ->
                    nmpLogWrapper.e(LOG_TAG, throwable)
                    handleErrors(throwable)
                },
                ifRight = { discoveryResult ->
                    fetchMoreUrlsList.removeFirstOrNull()
                    val recommendationsSuccess = convertDiscoveryToRecommendations(discoveryResult)
                    addToAggregatedList(recommendationsSuccess)
                }
            )
    }

    // Maps a failure to a domain error. IOException becomes an IO error and HttpException becomes
    // an HTTP error whose code is kept as a string, for example 503 becomes "503". Anything else
    // uses its message, or its simple class name when the message is null.
    private fun handleErrors(throwable: Throwable): RecommendationsError {
        return when (throwable) {
            is IOException -> RecommendationsIoError(throwable = throwable)
            is HttpException -> RecommendationsHttpError(statusCode = throwable.code().toString())
            else -> RecommendationsGenericError(errorMessages = throwable.message ?: throwable.javaClass.simpleName)
        }
    }

    // Keeps the response order and maps each item according to its subtype. A converter returning
    // null drops that item, and unsupported items are only logged. The tracking context and the
    // personal flag are copied unchanged, so an empty item list still gives a valid success.
    fun convertDiscoveryToRecommendations(discoveryResult: DiscoveryResult): RecommendationsSuccess {
        nmpLogWrapper.dLocalOnly(LOG_TAG, "convertDiscoveryToRecommendations")

        val convertedContentItems = mutableListOf<OrchestratedContent>()
        discoveryResult.items.forEach { discoveryItem ->
            when (discoveryItem) {
                is DiscoveryAdItem -> convertDiscoveryAdItemToRecommendationNmpItem(discoveryItem)?.let { recommendationNmp ->
                    convertedContentItems.add(recommendationNmp)
                }
                is DiscoveryExternalItem -> convertDiscoveryExternalItemToRecommendationExternalItem(discoveryItem)
                    ?.let { recommendationExternal ->
                        convertedContentItems.add(recommendationExternal)
                    }
                is DiscoveryNativeItem -> convertDiscoveryNativeItemToBannerInlineItem(discoveryItem)?.let { bannerInline ->
                        convertedContentItems.add(bannerInline)
                }
                is UnsupportedDiscoveryItem -> nmpLogWrapper.d(
                    LOG_TAG,
                    "convertDiscoveryToRecommendations:: filtering out UnsupportedDiscoveryItem"
                )
            }
        }
        nmpLogWrapper.dLocalOnly(LOG_TAG, "convertDiscoveryToRecommendations::discoveryResult.isPersonal = ${discoveryResult.isPersonal}")
        return RecommendationsSuccess(
            items = convertedContentItems,
            trackingContext = discoveryResult.trackingContext,
            isPersonal = discoveryResult.isPersonal
        )
    }

    /**
     * Store [recommendationsSuccess] and return it if no already stored data
     *  --> else add [recommendationsSuccess] items to the stored ones and returns a copy of the stored data
      */
    fun addToAggregatedList(recommendationsSuccess: RecommendationsSuccess): RecommendationsResult {
        // Read once, so the merge below works on one consistent snapshot of the stored value.
        val alreadyStoredRecommendationsSuccess = aggregatedRecommendationsSuccess
        nmpLogWrapper.dLocalOnly(LOG_TAG, "addToCache::new isPersonal value received = ${recommendationsSuccess.isPersonal}")
        //choose to keep the most recent tracking context and isPersonal values in right order:
        val trackingContext = recommendationsSuccess.trackingContext ?: alreadyStoredRecommendationsSuccess?.trackingContext
        // The newest non-null value wins. For example, stored true with incoming null keeps true,
        // while incoming false replaces a stored true.
        val isPersonal = recommendationsSuccess.isPersonal ?: alreadyStoredRecommendationsSuccess?.isPersonal

        // The list concatenation builds a new item list with the stored items first and the new
        // ones after. With no stored value, the incoming batch itself becomes the stored value.
        val aggregatedRecommendationsSuccess = alreadyStoredRecommendationsSuccess?.copy(
            items = (alreadyStoredRecommendationsSuccess.items + recommendationsSuccess.items),
            trackingContext = trackingContext,
            isPersonal = isPersonal
        )?:recommendationsSuccess
        this.aggregatedRecommendationsSuccess = aggregatedRecommendationsSuccess
        return aggregatedRecommendationsSuccess
    }

    // Any non-null content produces an inline banner with no advertising data and a fresh display
    // key. The content itself is only written to the log, and null content drops the item.
    fun convertDiscoveryNativeItemToBannerInlineItem(
        item: DiscoveryNativeItem
    ): BannerInline? {
        nmpLogWrapper.dLocalOnly(
            LOG_TAG,
            "convertDiscoveryNativeItemToBannerInlineItem:: FOUND ONE! -> content = ${item.content}"
        )
        return item.content?.let {
            BannerInline(
                advertisingData = AdvertisingData.NO_DATA,
                nativeIdForInsertRecommendations = buildUUID()
            )
        }
    }

    fun convertDiscoveryExternalItemToRecommendationExternalItem(
        item: DiscoveryExternalItem
    ): RecommendationExternal? {
        // The id is trimmed first, so an id made only of whitespace also drops the item.
        if (item.id.trim().isBlank()) {
            nmpLogWrapper.e(
                LOG_TAG,
                Exception(
                    "convertDiscoveryExternalItemToRecommendationExternalItem:: " +
                        "item.id is blank: skipping item!"
                )
            )
            return null
        }
        val url = item.url
        // The URL is required because it becomes the item's link; a null or blank URL drops the
        // item.
        if (url.isNullOrBlank()) {
            nmpLogWrapper.e(
                LOG_TAG,
                Exception(
                    "convertDiscoveryExternalItemToRecommendationExternalItem:: " +
                        "external item.URL is blank: skipping item!"
                )
            )
            return null
        }
        return RecommendationExternal(
            image = discoveryImageToFrontPageImage(item.image),
            description = item.description,
            overlay = discoveryExternalOverlayToFrontPageExternalOverlay(item.overlay),
            url = if (item.adType == "travel-hotel") {
                // For this ad type the URL is treated as relative. The last character of
                // AppEnvironment.webServer is removed and the item URL is appended to the result.
                val hash = AppEnvironment.webServer
                hash.dropLast(1) + url
            } else {
                url
            },
            nativeIdForInsertRecommendations = buildUUID(),
            pulseTracking = discoveryTrackingToFrontPageTracking(item.tracking?.pulse)
        )
    }

    // A badge needs both a style and a non-blank label. A null overlay returns null silently,
    // while a present but incomplete overlay is logged and also gives null.
    fun discoveryExternalOverlayToFrontPageExternalOverlay(
        overlay: ExternalOverlay?
    ): RecommendationsBadge? {
        if (overlay != null) {
            val label = overlay.label
            val style = overlay.style
            if (style != null && !label.isNullOrBlank()) {
                val badgeStyle: RecommendationsBadgeStyle = when (style) {
                    ExternalOverlayStyle.SUCCESS -> RecommendationsBadgeStyle.SUCCESS
                    ExternalOverlayStyle.ERROR -> RecommendationsBadgeStyle.ERROR
                    ExternalOverlayStyle.WARNING -> RecommendationsBadgeStyle.WARNING
                    ExternalOverlayStyle.DISABLED -> RecommendationsBadgeStyle.DISABLED
                    ExternalOverlayStyle.SPONSORED -> RecommendationsBadgeStyle.SPONSORED
                    // DEFAULT maps to INFO, not to a style with a matching name.
                    ExternalOverlayStyle.DEFAULT -> RecommendationsBadgeStyle.INFO
                    else -> RecommendationsBadgeStyle.NEUTRAL
                }
                // The label here is known to be non-blank because the condition above checked it.
                return RecommendationsBadge(label, style = badgeStyle)
            }
            nmpLogWrapper.e(
                LOG_TAG,
                Exception("discoveryExternalOverlayToFrontPageExternalOverlay::" +
                    "invalid badge skipped: style=$style, label=$label")
            )
        }
        return null
    }

    // Returns null when the id is blank or when building the model throws, so one bad ad is
    // skipped instead of failing the whole batch.
    fun convertDiscoveryAdItemToRecommendationNmpItem(
        item: DiscoveryAdItem
    ): RecommendationNmp? {
        if (item.id.isBlank()) {
            nmpLogWrapper.e(
                LOG_TAG,
                Exception(
                    "convertDiscoveryAdItemToRecommendationNmpItem:: " +
                        "item.id is blank: skipping item!"
                )
            )
            return null
        }
        // runCatching catches anything thrown inside the block, not only the id parsing. A
        // non-numeric id such as "12a" makes toLong throw, so the item becomes null.
        return item.runCatching {
            RecommendationNmp(
                vertical = PulseVerticalHelper.verticalFromAdType(this.adType),
                description = this.description,
                image = discoveryImageToFrontPageImage(this.image),
                price = discoveryPriceToFrontPagePrice(this.price),
                location = this.location,
                badge = discoveryOverlayToFrontPageOverlay(this.overlay),
                offerTypeLabel = this.shippingOption?.label,
                id = this.id.toLong(),
                nativeIdForInsertRecommendations = buildUUID(),
                pulseTracking = discoveryTrackingToFrontPageTracking(this.tracking?.pulse),
            )
        }.onFailure { throwable ->
            nmpLogWrapper.e(
                LOG_TAG,
                Exception(
                    "convertDiscoveryAdItemToRecommendationNmpItem::skipping item -> " +
                        "NumberFormatException: ${throwable.message}"
                )
            )
        }.getOrNull()
    }

    // Picks the first click event and the first view event from the recommendation events. Either
    // can be null when no event of that type exists, and a missing pulse or event list gives no
    // tracking at all.
    fun discoveryTrackingToFrontPageTracking(
        pulse: Pulse?
    ): PulseTracking? {
        return pulse?.recommendation?.let { pulseEvents ->
            PulseTracking(
                click = pulseEvents.firstOrNull { pulseEvent ->
                    PulseTrackerHelper.isPulseEventOfType(pulseEvent, "click")
                },
                view = pulseEvents.firstOrNull { pulseEvent ->
                    PulseTrackerHelper.isPulseEventOfType(pulseEvent, "view")
                }
            )
        }
    }

    // Copies the price field by field; a missing price gives a null price instead of an error.
    fun discoveryPriceToFrontPagePrice(
        price: Price?
    ): RecommendationNmpPrice? {
        return price?.let {
            RecommendationNmpPrice(
                value = it.value,
                from = it.from,
                to = it.to,
                total = it.total
            )
        }
    }

    // The aspect ratio uses the injected function, which by default picks the closest standard
    // ratio for the source width and height. The URL is then resolved for the image's own
    // dimensions, with the width added to it.
    fun discoveryImageToFrontPageImage(image: Image): RecommendationsImage {
        val aspectRatio = computeAspectRatio(image.width, image.height)

        val resolver =
            UrlResolver(image.url, UrlResolver.AddUrlDim.WIDTH)
        val webSizedUrl = resolver.resolveUrl(image.width, image.height)
        return RecommendationsImage(
            isScalable = image.scalable,
            url = webSizedUrl,
            aspectRatio = aspectRatio
        )
    }

    // The p4p label takes priority. A null or blank p4p label falls back to the cms label, and the
    // badge always uses the INFO style.
    fun discoveryOverlayToFrontPageOverlay(overlay: Overlay?): RecommendationsBadge? {
        if (overlay != null) {
            // a blank p4p label falls back to the cms label
            val label = overlay.p4p?.label?.takeIf { it.isNotBlank() } ?: overlay.cms?.label
            if (!label.isNullOrBlank()) {
                return RecommendationsBadge(label, style = RecommendationsBadgeStyle.INFO)
            }
            // Reached only when an overlay exists but neither label is usable.
            nmpLogWrapper.e(LOG_TAG, Exception("discoveryOverlayToFrontPageOverlay::no label for badge -> skipped"))
        }
        return null
    }

    companion object {
        private const val LOG_TAG = "RecommendationsRepositoryImpl"
        /**
         * Sent as the provider with the initial request only; follow-up pages use the queued URLs
         * as they are.
         */
        private const val PROVIDER = "android-front"

        /**
         * Page size passed with the initial request. Later pages come from the fetch-more URLs,
         * which carry their own parameters.
         */
        private const val PAGE_SIZE = 20
    }
}
