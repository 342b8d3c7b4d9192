package com.oblera.nmp.realestateclient

import androidx.compose.runtime.Immutable
import kotlin.time.Duration
import kotlinx.collections.immutable.ImmutableList
import kotlinx.datetime.Instant

/** One market of the real-estate front page: its search opens on a tap. */
@Immutable
data class SubVerticalUI(val title: String, val searchKey: SearchKey)

/** A viewing's start and end. */
@Immutable
data class ViewingTimeUI(val from: Instant, val to: Instant)

/** One viewing of an ad; [label] names the ad (its address), [month] and [dayOfMonth] are shown on its card. */
@Immutable
data class AdViewingItemUI(
    val adId: Long,
    val label: String,
    val viewing: ViewingTimeUI,
    val note: String?,
    val month: String,
    val dayOfMonth: String,
)

/** An ad's viewings and the link where a viewing is booked. */
@Immutable
data class AdViewingUI(val viewings: ImmutableList<AdViewingItemUI>, val viewingLink: String?)

/** One ad card of the front page's lists. */
@Immutable
data class FrontpageAdUI(
    val adId: Long,
    val adType: String,
    val image: String,
    val location: String?,
    val title: String?,
    val streetAddress: String?,
    val caption: String?,
    val bedrooms: String?,
    val size: String?,
    val badge: String?,
    val clicks: Long,
    val favorites: Long,
    val viewings: AdViewingUI,
)

/** A list of ad cards (favourites, saved searches' new ads, popular ads); [total] counts what the server holds. */
@Immutable
data class AdListUI(val list: ImmutableList<FrontpageAdUI>, val total: Int) {
    val canLoadMore: Boolean get() = list.size < total
}

/** A list of recommended (or recently viewed) ads; [total] counts what the server holds. */
@Immutable
data class RecommendationsUI(val recommendations: ImmutableList<FrontpageAdUI>, val total: Int) {
    val canLoadMore: Boolean get() = recommendations.size < total
}

enum class RealEstateToolType { SOLD_MAP, ME_VALUE, MARKET, DRAW_IN_MAP }

@Immutable
data class RealEstateUsefulTool(
    val toolType: RealEstateToolType,
    val title: String,
    val emoji: String,
    val isNew: Boolean,
    val isExternal: Boolean,
)

enum class RealEstateTipType { SELL, QASA }

@Immutable
data class RealEstateUsefulTip(val tipType: RealEstateTipType, val title: String, val description: String)

/** One month of the letting tab's start-month filter: a search with [name]=[value]. */
@Immutable
data class FilterItemUI(val name: String, val value: String, val month: String, val year: String)

@Immutable
data class StartMonthFilterUI(val filterItems: ImmutableList<FilterItemUI>)

/** How long each section of the sale tab took to load. */
data class FrontpageMetrics(
    val historyDuration: Duration,
    val popularDuration: Duration,
    val favoritesDuration: Duration,
    val notificationsDuration: Duration,
    val subVerticalsDuration: Duration,
    val recommendationsDuration: Duration,
    val totalDuration: Duration,
)

/** The sections of the sale tab that failed (shown empty). */
data class FrontpageErrors(
    val recommendations: Throwable? = null,
    val favorites: Throwable? = null,
    val history: Throwable? = null,
    val notifications: Throwable? = null,
    val subVerticals: Throwable? = null,
    val popular: Throwable? = null,
)

@Immutable
data class FrontpageData(
    val subVerticals: ImmutableList<SubVerticalUI>,
    val favorites: AdListUI,
    val savedSearches: AdListUI,
    val history: RecommendationsUI,
    val recommendations: RecommendationsUI,
    val popular: AdListUI,
    val tools: ImmutableList<RealEstateUsefulTool>,
    val tips: ImmutableList<RealEstateUsefulTip>,
    val metrics: FrontpageMetrics,
    val errors: FrontpageErrors,
)

data class FrontpageLettingMetrics(
    val historyDuration: Duration,
    val notificationsDuration: Duration,
    val subVerticalsDuration: Duration,
    val recommendationsDuration: Duration,
)

data class FrontpageLettingErrors(
    val recommendations: Throwable? = null,
    val history: Throwable? = null,
    val notifications: Throwable? = null,
    val subVerticals: Throwable? = null,
)

@Immutable
data class FrontpageLettingData(
    val subVerticals: ImmutableList<SubVerticalUI>,
    val history: RecommendationsUI,
    val savedSearches: AdListUI,
    val startMonthFilter: StartMonthFilterUI?,
    val recommendations: RecommendationsUI,
    val tips: ImmutableList<RealEstateUsefulTip>,
    val metrics: FrontpageLettingMetrics,
    val errors: FrontpageLettingErrors,
)

/** The sale tab: loading, failed as a whole, or loaded. */
sealed interface FrontpageState {
    data object Loading : FrontpageState
    data class Error(val error: Throwable) : FrontpageState
    data class Success(val value: FrontpageData) : FrontpageState
}

/** The letting tab: loading, failed as a whole, or loaded. */
sealed interface FrontpageLettingState {
    data object Loading : FrontpageLettingState
    data class Error(val error: Throwable) : FrontpageLettingState
    data class Success(val value: FrontpageLettingData) : FrontpageLettingState
}

fun FrontpageState?.getSuccessOrNull(): FrontpageState.Success? = this as? FrontpageState.Success

fun FrontpageLettingState?.getSuccessOrNull(): FrontpageLettingState.Success? = this as? FrontpageLettingState.Success
