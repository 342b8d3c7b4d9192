/*
 * Turns incoming Android intents into a NavigationHistory, which is a back stack of ad-input
 * screens opened on the NEWAD tab, or null when the intent is not handled. VIEW intents are routed
 * by their URI path to payment-completion, my-ads list, market-list, ad-management or editor
 * stacks. Image shares open the new-ad screen. When a link lacks a usable ad type, the ad's
 * vertical is fetched through VerticalUseCase inside runBlocking, which blocks the calling thread
 * until the lookup returns. Every non-null stack starts with NewAd, and all except the market and
 * image stacks put MyAds above it.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.talvimex.vertical.domain.VerticalUseCase
import com.talvimex.vertical.model.Vertical
import com.talvimex.vertical.model.VerticalInfo
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * Serves both as part of an exact suggestion path and as the catch-all prefix checked last in
 * historyForViewAction.
 */
const val PATH_NEW_AD = "/innfinn"

/**
 * Compared by exact equality, so "/innfinn/start/" with a trailing slash misses here and is caught
 * only by the PATH_NEW_AD prefix branch.
 */
internal val pathMarketSuggestionList =
    listOf("${PATH_NEW_AD}/start", "/create-item/start", "/mobility/create/lookup")
internal val pathAdEditor = listOf("/bap/create")
/**
 * Matched against the last path segment only, so any path ending in one of these segments, such as
 * "/x/my-items", opens the ads list.
 */
internal val pathSegmentMyAdsList = listOf("mine-annonser", "my-items")
/**
 * Matched as path prefixes, so trailing segments such as an ad id still match.
 */
internal val pathMyAdsDetails = listOf("/mine-annonser/detaljer", "/my-items/details")

class AdInputIntentHandler(
    private val verticalUseCase: VerticalUseCase,
) : IntentHandler {

    override fun handleIntent(intent: Intent, parser: ArgumentParser): Boolean {
        return super.handleIntent(intent, parser)
    }

    // Returning null tells the caller this handler does not claim the intent.
    override fun createHistory(intent: Intent): NavigationHistory? {
        return when (intent.action) {
            Intent.ACTION_VIEW -> {
                // A VIEW intent with no data URI is not handled.
                val uriData = intent.data ?: return null
                historyForViewAction(uriData)
            }

            else -> {
                // Needs both an image MIME type and a send action, so an image type on any other
                // action still returns null.
                val isImageAction = intent.type?.startsWith("image/") == true &&
                    (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE)

                if (!isImageAction) return null

                historyForImageShare()
            }
        }
    }

    // Branch order decides overlaps. For example, "/innfinn/start" hits the suggestion list first,
    // and "/innfinn/other" reaches only the final prefix check.
    private fun historyForViewAction(uriData: Uri): NavigationHistory? = when {
        // The redirect base URL is rebuilt on each call, and only its path is compared. Host and
        // query are ignored.
        uriData.path == PaymentConfig.redirectBaseUrlBuilder().build().path -> {
            historyForPaymentCompletion(uriData)
        }

        pathSegmentMyAdsList.contains(uriData.lastPathSegment) -> historyForAdsList()
        pathMarketSuggestionList.contains(uriData.path) -> historyForMarketList()
        pathMyAdsDetails.any { uriData.path?.startsWith(it) == true } -> historyForAdManagement(uriData)
        pathAdEditor.any { uriData.path?.startsWith(it) == true } -> historyForAdEditor(uriData)
        uriData.path?.startsWith(PATH_NEW_AD) == true -> historyForMarketList()
        else -> null
    }

    private fun historyForPaymentCompletion(uriData: Uri): NavigationHistory? {
        // Both adId and orderId must parse as Long, or the link is dropped. authorizationId below
        // is optional and may be null.
        val adId = queryParamToLong(uriData, "adId") ?: return null
        val orderId = queryParamToLong(uriData, "orderId") ?: return null
        return PaymentInfo(
            adId = adId,
            orderId = orderId,
            adType = resolveAdType(uriData, adId),
            paymentId = queryParamToLong(uriData, "authorizationId"),
            paymentType = PaymentType.parse(uriData.getQueryParameter("paymentType")),
            paymentStatus = PaymentStatus.parse(uriData.getQueryParameter("paymentResult")),
        )
            .let { payment ->
                when (payment.paymentStatus) {
                    // Only SUCCESS and PENDING get their own stacks. Every other parsed status
                    // leads to the failure stack.
                    PaymentStatus.SUCCESS -> buildSuccessHistory(payment)
                    PaymentStatus.PENDING -> buildPendingHistory(payment)
                    else -> buildFailureHistory(payment)
                }
            }
    }

    // Falls back to looking up the ad's vertical when the link carries no usable ad type
    private fun resolveAdType(uriData: Uri, adId: Long): AdInType =
        (uriData.getQueryParameter("adType")?.let { AdInType.fromString(it) } ?: AdInType.UNKNOWN)
            .takeIf { it != AdInType.UNKNOWN }
            ?: runBlocking { verticalUseCase.get(adId) }
                .fold(
                    ifLeft = { AdInType.UNKNOWN },
                    ifRight = { vertical ->
                        AdInType.fromString(vertical.adType) ?: AdInType.UNKNOWN
                    }
                )

    // The confirmation screen is pushed only when the ad type is known. Otherwise the stack ends
    // on MyAds.
    private fun buildSuccessHistory(payment: PaymentInfo): NavigationHistory =
        buildList {
            add(AdInputScreensFoundation.NewAd)
            add(AdInputScreensFoundation.MyAds)
            if (payment.adType != AdInType.UNKNOWN) {
                add(
                    AdInputScreensFoundation.AdInputConfirmation(
                        adId = payment.adId,
                        orderId = payment.orderId,
                        adType = payment.adType,
                        vertical = Vertical.fromAdInType(payment.adType),
                    )
                )
            }
        }.let { NavigationHistory(it, TabKey.NEWAD) }

    // Unlike the success case, PaymentProcessing is pushed even when adType is UNKNOWN.
    private fun buildPendingHistory(payment: PaymentInfo): NavigationHistory =
        listOf(
            AdInputScreensFoundation.NewAd,
            AdInputScreensFoundation.MyAds,
            AdInputScreensFoundation.PaymentProcessing(
                adId = payment.adId,
                orderId = payment.orderId,
                paymentId = payment.paymentId,
                adType = payment.adType,
                vertical = Vertical.fromAdInType(payment.adType),
                paymentType = payment.paymentType,
                paymentStatus = payment.paymentStatus,
            )
        ).let { NavigationHistory(it, TabKey.NEWAD) }

    // PaymentMethods sits beneath PaymentProcessing, so going back from the processing screen
    // lands on method selection.
    private fun buildFailureHistory(payment: PaymentInfo): NavigationHistory =
        listOf(
            AdInputScreensFoundation.NewAd,
            AdInputScreensFoundation.MyAds,
            AdInputScreensFoundation.PaymentMethods(
                adId = payment.adId,
                orderId = payment.orderId,
                adType = payment.adType,
                vertical = Vertical.fromAdInType(payment.adType),
            ),
            AdInputScreensFoundation.PaymentProcessing(
                adId = payment.adId,
                orderId = payment.orderId,
                paymentId = payment.paymentId,
                adType = payment.adType,
                vertical = Vertical.fromAdInType(payment.adType),
                paymentType = payment.paymentType,
                paymentStatus = payment.paymentStatus,
            ),
        ).let { NavigationHistory(it, TabKey.NEWAD) }

    // A missing or non-numeric value such as "12a" yields null rather than throwing.
    private fun queryParamToLong(uri: Uri, key: String): Long? =
        uri.getQueryParameter(key)?.toLongOrNull()

    private fun historyForAdsList(): NavigationHistory =
        listOf(
            AdInputScreensFoundation.NewAd,
            AdInputScreensFoundation.MyAds
        ).let { NavigationHistory(it, TabKey.NEWAD) }

    private fun historyForMarketList(): NavigationHistory =
        listOf(
            AdInputScreensFoundation.NewAd,
        ).let { NavigationHistory(it, TabKey.NEWAD) }

    // The ad id comes from the query first, then from the third path segment. For example,
    // "/my-items/details/123" has the segments my-items, details and 123, so it gives 123.
    private fun historyForAdManagement(uriData: Uri): NavigationHistory? {
        val resolvedAdId = uriData.getQueryParameter("adId")?.toLongOrNull()
            ?: uriData.pathSegments.getOrNull(2)?.toLongOrNull()
        val resolvedAdType = uriData.getQueryParameter("adType")
            ?.let { AdInType.fromString(it) }

        // The vertical is looked up only when an id is known and the query type is absent or
        // unparseable. A failed lookup, an unsupported vertical or an unparseable type all give
        // the stack without AdManagement.
        if (resolvedAdId != null && resolvedAdType == null) {
            return runBlocking { verticalUseCase.get(resolvedAdId) }
                .fold(
                    ifLeft = { historyForAdManagement(resolvedAdId, null) },
                    ifRight = { vertical: VerticalInfo ->
                        val adType = AdInType.fromString(vertical.adType)
                        if (vertical.vertical == Vertical.UNSUPPORTED || adType == null) {
                            historyForAdManagement(resolvedAdId, null)
                        } else {
                            historyForAdManagement(resolvedAdId, adType)
                        }
                    }
                )
        }
        // Reached when the id is null or the query already supplied a type. No lookup happens in
        // that case.
        return historyForAdManagement(resolvedAdId, resolvedAdType)
    }

    private fun historyForAdManagement(adId: Long?, adType: AdInType?): NavigationHistory =
        buildList {
            // A null adType is passed straight to Vertical.fromAdInType. The result matters only
            // when adType is non-null.
            val vertical = Vertical.fromAdInType(adType)
            add(AdInputScreensFoundation.NewAd)
            add(AdInputScreensFoundation.MyAds)
            // If any of id, type or supported vertical is missing, the user lands on MyAds
            // instead.
            if (adId != null && adType != null && vertical != Vertical.UNSUPPORTED) {
                add(
                    AdInputScreensFoundation.AdManagement(
                        adId = adId,
                        vertical = vertical,
                    )
                )
            }
        }.let { NavigationHistory(it, TabKey.NEWAD) }

    private fun historyForAdEditor(uriData: Uri): NavigationHistory? {
        // The id must be the numeric last segment, as in "/bap/create/456", which gives 456. A
        // bare "/bap/create" gives "create" and the link is dropped.
        val adId = uriData.lastPathSegment?.toLongOrNull() ?: return null

        // The vertical is always looked up here, and any adType query parameter is ignored.
        return runBlocking { verticalUseCase.get(adId) }
            .fold(
                ifLeft = { historyForAdManagement(adId, null) },
                ifRight = { vertical -> createEditorHistory(adId, vertical) }
            )
    }

    // Support is judged by the looked-up vertical, but the pushed screen's vertical is derived
    // again from the parsed adType.
    private fun createEditorHistory(adId: Long, vertical: VerticalInfo): NavigationHistory {
        val adType = AdInType.fromString(vertical.adType)

        return if (vertical.vertical == Vertical.UNSUPPORTED || adType == null) {
            historyForAdManagement(adId, null)
        } else {
            listOf(
                AdInputScreensFoundation.NewAd,
                AdInputScreensFoundation.MyAds,
                AdInputScreensFoundation.AdManagement(
                    adId = adId,
                    vertical = Vertical.fromAdInType(adType),
                ),
            ).let { NavigationHistory(it, TabKey.NEWAD) }
        }
    }

    // The shared images are not carried into the stack. Only the entry screen is opened.
    private fun historyForImageShare(): NavigationHistory =
        listOf(
            AdInputScreensFoundation.NewAd,
        ).let { NavigationHistory(it, TabKey.NEWAD) }
}
