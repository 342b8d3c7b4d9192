/*
 * Loads what the new-ad screen needs, namely draft ad summaries, the input markets and the user's
 * profile, by fetching them concurrently and merging them into one NewAdData. Draft summaries are
 * mapped to DraftAd items, each with a localized line showing either the days until expiry or the
 * last update date. If the drafts call or the markets call fails, the whole result fails, while a
 * failed profile lookup only leaves isVerified false.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.content.res.Resources
import arrow.core.Either
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsService
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.NewAdData
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService

import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd
import com.talvimex.vertical.model.Vertical
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.userdata.UserProfileRepository

class NewAdUseCase(
    val adSummaryService: AdSummaryService,
    val marketsService: AdInputMarketsService,
    val userProfileRepository: UserProfileRepository,
    val dateFormatter: NmpDateFormatter,
    val resources: Resources,
) {
    /**
     * The three calls run in parallel inside supervisorScope, so one child failing does not cancel
     * the others, and each is awaited before any result is inspected.
     */
    suspend fun getDraftsAndMarkets(): Either<Throwable, NewAdData> = supervisorScope {
        val updateSummaries = async { retry { adSummaryService.getUserAdsEither(facet = "DRAFT", pageSize = 2) } }
        val getMarkets = async { retry { marketsService.getAdInputMarketsEither() } }
        val getUserProfile = async { retry { userProfileRepository.userProfileEither() } }

        val adSummariesResult = updateSummaries.await()
        val marketsResult = getMarkets.await()
        val userProfileResult = getUserProfile.await()

        if (adSummariesResult.isLeft() || marketsResult.isLeft()) {
            val error1 = adSummariesResult.leftOrNull()
            val error2 = marketsResult.leftOrNull()
            // The summaries error is passed on only when both calls failed with the same message
            val error = if (error1?.message == error2?.message && error1 != null) {
                error1
            } else {
                // Example: the drafts call fails with "timeout" while the markets call succeeds,
                // so the markets message is null and not equal to it, and this generic error is
                // returned instead of the drafts error.
                IllegalStateException("All requests failed")
            }

            return@supervisorScope Either.Left(error)
        }

        // Both drafts and markets are Right here, so getOrNull yields their values, and orEmpty
        // still covers null summaries or marketGroups inside them.
        Either.Right(
            NewAdData(
                clientMessage = marketsResult.getOrNull()?.clientMessage,
                drafts = adSummariesResult.getOrNull()?.summaries.orEmpty().toDraftAds(),
                marketGroups = marketsResult.getOrNull()?.marketGroups.orEmpty().toImmutableList(),
                isVerified = userProfileResult.getOrNull()?.isVerified ?: false
            )
        )
    }

    /**
     * Null data or externalData on a summary leaves the matching DraftAd fields null instead of
     * failing, while state is read directly.
     */
    fun List<AdSummaryResult>.toDraftAds(): ImmutableList<DraftAd> {
        return map { ad ->
            DraftAd(
                id = ad.id,
                image = ad.data?.image,
                title = ad.data?.title,
                subtitle = ad.data?.subtitle,
                label = ad.state.label,
                type = ad.state.type,
                favoritesValue = ad.externalData?.favorites?.value,
                clicksValue = ad.externalData?.clicks?.value,
                updated = getUpdatedString(
                    daysUntilExpires = ad.daysUntilExpires,
                    updated = ad.updated
                ),
                adType = ad.adType,
                vertical = Vertical.parse(ad.vertical),
            )
        }.toImmutableList()
    }

    /**
     * A null daysUntilExpires falls back to the update date, and the method returns null if that
     * date is missing or cannot be parsed as ISO.
     */
    fun getUpdatedString(daysUntilExpires: Int?, updated: String?): String? {
        return if (daysUntilExpires == null) {
            dateFormatter.parseIsoDate(updated)?.let {
                resources.getString(
                    R.string.my_ads_simple_ad_updated_at,
                    dateFormatter.toDisplayDate(it)
                )
            }
        } else {
            when (daysUntilExpires) {
                0 -> {
                    resources.getString(R.string.my_ads_simple_ad_last_day)
                }
                else -> {
                    // Any count other than zero, including a negative one, is passed both as the
                    // plural quantity and as the format argument, so 3 selects the plural form and
                    // shows 3.
                    resources.getQuantityString(
                        R.plurals.my_ads_simple_ad_days_left,
                        daysUntilExpires,
                        daysUntilExpires
                    )
                }
            }
        }
    }
}
