/*
 * Starts the letting page and three lists (notifications, history, recommendations) at once, each
 * from offset 0 and each timed. The results are mapped into FrontpageLettingData. A failed list
 * becomes empty through the null-receiver mappers and its error is stored beside it. Unlike the
 * sale tab, there are no favourites, popular ads or tools, and no total duration is recorded.
 */
package com.oblera.nmp.realestateclient

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlin.time.measureTimedValue
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The letting tab of the real-estate front page, loaded as the sale tab is: a failed section
 * shows empty and is named in the errors; only when every section fails is the page a Left.
 */
class RealEstateFrontpageLettingUseCase(private val service: RealEstateFrontpageService) {
    /**
     * coroutineScope waits for all four requests before returning. The service turns request
     * failures into Lefts, so one section failing does not cancel the others.
     */
    suspend fun get(): Either<Throwable, FrontpageLettingData> = coroutineScope {
        val page = async { measureTimedValue { service.page(MARKET) } }
        val notifications = async { measureTimedValue { service.list(MARKET, "notifications", 0) } }
        val history = async { measureTimedValue { service.list(MARKET, "history", 0) } }
        val recommendations = async { measureTimedValue { service.list(MARKET, "recommendations", 0) } }
        // A Deferred that has completed keeps its result, so the repeated await() calls below read
        // the same values without requesting again.
        val lists = listOf(notifications.await(), history.await(), recommendations.await())
        // The page counts as failed only when the page and every list are Left. For example, a
        // failed page with a loaded history still yields a Right, with no sub-verticals or tips
        // and a null start-month filter.
        if (page.await().value.isLeft() && lists.all { it.value.isLeft() }) {
            // Only the page's error is returned; the lists' errors are dropped. leftOrNull is
            // non-null on a Left, so the IllegalStateException only satisfies the type.
            return@coroutineScope (page.await().value.leftOrNull() ?: IllegalStateException()).left()
        }
        // Null when the page failed; the page mappers accept a null receiver.
        val pageDto = page.await().value.getOrNull()
        FrontpageLettingData(
            subVerticals = pageDto.subVerticals(),
            history = history.await().value.getOrNull().toRecommendations(),
            savedSearches = notifications.await().value.getOrNull().toAdList(),
            startMonthFilter = pageDto.startMonthFilter(),
            recommendations = recommendations.await().value.getOrNull().toRecommendations(),
            tips = pageDto.tips(),
            metrics = FrontpageLettingMetrics(
                historyDuration = history.await().duration,
                notificationsDuration = notifications.await().duration,
                subVerticalsDuration = page.await().duration,
                recommendationsDuration = recommendations.await().duration,
            ),
            errors = FrontpageLettingErrors(
                recommendations = recommendations.await().value.leftOrNull(),
                history = history.await().value.leftOrNull(),
                notifications = notifications.await().value.leftOrNull(),
                subVerticals = page.await().value.leftOrNull(),
            ),
        ).right()
    }

    /**
     * Also used by FrontpageStateController, so paging hits the same market segment.
     */
    companion object {
        const val MARKET = "letting"
    }
}
