/*
 * Starts the sale page and five lists (favorites, notifications, history, recommendations,
 * popular) at once, each from offset 0 and each timed. It then builds FrontpageData from them. A
 * failed section maps to empty through the null-receiver mappers, and its error goes into
 * FrontpageErrors under the same name. The saved searches come from the "notifications" list and
 * the sub-verticals from the page request.
 */
package com.oblera.nmp.realestateclient

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlin.time.measureTimedValue
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The sale tab of the real-estate front page: its sections load at once; a section that fails
 * shows empty and is named in the errors. Only when every section fails is the page a Left.
 */
class RealEstateFrontpageUseCase(private val service: RealEstateFrontpageService) {
    suspend fun get(): Either<Throwable, FrontpageData> = coroutineScope {
        // The mark is taken before any request starts. Sections run in parallel, so the total is
        // about the slowest one plus mapping: 120 ms and 300 ms sections give roughly 300 ms, not
        // 420.
        val start = kotlin.time.TimeSource.Monotonic.markNow()
        val page = async { measureTimedValue { service.page(MARKET) } }
        val favorites = async { measureTimedValue { service.list(MARKET, "favorites", 0) } }
        val notifications = async { measureTimedValue { service.list(MARKET, "notifications", 0) } }
        val history = async { measureTimedValue { service.list(MARKET, "history", 0) } }
        val recommendations = async { measureTimedValue { service.list(MARKET, "recommendations", 0) } }
        val popular = async { measureTimedValue { service.list(MARKET, "popular", 0) } }
        // Waits for every list before deciding whether the whole page failed. Awaiting again below
        // reuses these results.
        val lists = listOf(favorites.await(), notifications.await(), history.await(), recommendations.await(), popular.await())
        // Left only when the page and all five lists failed; any single success gives a Right with
        // the other sections empty.
        if (page.await().value.isLeft() && lists.all { it.value.isLeft() }) {
            // Reports the page's error only; the lists' errors are dropped.
            return@coroutineScope (page.await().value.leftOrNull() ?: IllegalStateException()).left()
        }
        // Null when the page failed, which leaves sub-verticals, tools and tips empty.
        val pageDto = page.await().value.getOrNull()
        // Arguments are evaluated in order, so totalDuration is read after the sections above it
        // have been mapped and includes that mapping time.
        FrontpageData(
            subVerticals = pageDto.subVerticals(),
            favorites = favorites.await().value.getOrNull().toAdList(),
            savedSearches = notifications.await().value.getOrNull().toAdList(),
            history = history.await().value.getOrNull().toRecommendations(),
            recommendations = recommendations.await().value.getOrNull().toRecommendations(),
            popular = popular.await().value.getOrNull().toAdList(),
            tools = pageDto.tools(),
            tips = pageDto.tips(),
            metrics = FrontpageMetrics(
                historyDuration = history.await().duration,
                popularDuration = popular.await().duration,
                favoritesDuration = favorites.await().duration,
                notificationsDuration = notifications.await().duration,
                subVerticalsDuration = page.await().duration,
                recommendationsDuration = recommendations.await().duration,
                totalDuration = start.elapsedNow(),
            ),
            errors = FrontpageErrors(
                recommendations = recommendations.await().value.leftOrNull(),
                favorites = favorites.await().value.leftOrNull(),
                history = history.await().value.leftOrNull(),
                notifications = notifications.await().value.leftOrNull(),
                subVerticals = page.await().value.leftOrNull(),
                popular = popular.await().value.leftOrNull(),
            ),
        ).right()
    }

    companion object {
        /**
         * Also the market FrontpageStateController pages the sale lists with.
         */
        const val MARKET = "sale"
    }
}
