/*
 * Builds fixed and randomly generated statistics data for a listing. getMockStatisticsDetails
 * assembles one StatisticsDetails from the private builders: counts, a four-day histogram,
 * notification counts, tips and an ad summary. The internal histogram builders instead produce
 * daily series of different lengths, with dates counted from the current date and unseeded random
 * values, so each call returns different numbers.
 */
package no.fenrivex.recommerce.adinput.statistics.mock

import com.oblera.nmp.foundation.adinput.managead.AdSummaryData
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryState
import com.talvimex.vertical.model.Vertical
import java.time.LocalDate
import kotlin.random.Random
import no.fenrivex.adinput.data.adSummary.AdStatusType
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.adinput.statistics.data.Histogram
import no.fenrivex.recommerce.adinput.statistics.data.Leads
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse
import no.fenrivex.recommerce.adinput.statistics.data.StatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.data.Tip
import no.fenrivex.recommerce.adinput.statistics.data.Views
import no.fenrivex.recommerce.adinput.statistics.data.Visitors

object MockStatisticsDetails {

    /**
     * The arguments are positional, so their order must match the StatisticsDetails constructor;
     * the last one is passed as null.
     */
    fun getMockStatisticsDetails(): StatisticsDetails {
        return StatisticsDetails(
            getMockListingStatisticsResponse(),
            getMockListingHistogramResponse(),
            getMockListingNotificationResponse(),
            getMockListingTipsResponse(),
            getMockAdSummaryResult(),
            null
        )
    }

    /**
     * These are fixed totals, so every call returns the same values regardless of the date.
     */
    private fun getMockListingStatisticsResponse(): ListingStatisticsResponse =
        ListingStatisticsResponse(
            listingId = 32,
            leads = Leads(listings = 15, favorites = 245),
            views = Views(carousel = 1200),
            visitors = Visitors(logged = 500, anonymous = 300, toBe = 150, notToBe = 50),
            shares = 522,
        )

    /**
     * This four-day series has hard-coded ISO dates and includes one negative value.
     */
    private fun getMockListingHistogramResponse(): ListingHistogramResponse =
        ListingHistogramResponse(
            items = listOf(
                Histogram("2023-07-01", 23, 10, 0, 2, 2, 3, 5),
                Histogram("2023-07-02", 17, 12, 2, 0, 0, 0, 0),
                Histogram("2023-07-03", 6, 20, 8, 1, 4, 0, 2),
                Histogram("2023-07-04", 2, 15, -5, 5, 3, 1, 1),
            )
        )

    /**
     * Produces 20 consecutive days that end today. Index i maps to today minus (19 - i) days, so i
     * = 0 is 19 days ago and i = 19 is today.
     */
    internal fun getMockListingHistogramResponseLessThan30Days(): ListingHistogramResponse {
        // The dates come from LocalDate.now(), so the series moves with the system clock and the
        // default time zone.
        val today = LocalDate.now()
        val days = 20
        val items = List(days) { i ->
            val date = today.minusDays((days - 1 - i).toLong())
            // The upper bounds of Random.nextLong are exclusive, so views falls in 20..59. Views
            // is held in a local so that carousel can be drawn below half of it. Each builder
            // keeps the lower bound of views high enough that views / 2 stays above zero, because
            // nextLong throws IllegalArgumentException on an empty range.
            val views = Random.nextLong(20, 60)
            Histogram(
                date = date.toString(),
                views = views,
                favorites = Random.nextLong(1, 6),
                favoritesChange = Random.nextLong(-2, 3),
                listings = Random.nextLong(1, 6),
                shops = Random.nextLong(0, 4),
                notifications = Random.nextLong(0, 3),
                carousel = Random.nextLong(0, views / 2)
            )
        }
        return ListingHistogramResponse(items)
    }

    /**
     * Produces 45 days starting 59 days ago, so the last entry is 15 days before today and the
     * series never reaches the current date.
     */
    internal fun getMockListingHistogramResponseMoreThan30LessThan60Days(): ListingHistogramResponse {
        val start = LocalDate.now().minusDays(59)
        val days = 45
        val items = List(days) { i ->
            val date = start.plusDays(i.toLong())
            // With views in 40..99, carousel is at most 48.
            val views = Random.nextLong(40, 100)
            Histogram(
                date = date.toString(),
                views = views,
                favorites = Random.nextLong(2, 8),
                favoritesChange = Random.nextLong(-2, 4),
                listings = Random.nextLong(2, 8),
                shops = Random.nextLong(0, 5),
                notifications = Random.nextLong(0, 4),
                carousel = Random.nextLong(0, views / 2)
            )
        }
        return ListingHistogramResponse(items)
    }

    /**
     * Starts six calendar months back and covers 120 days, so the series stops about two months
     * before today.
     */
    internal fun getMockListingHistogramResponseBetween2To6Months(): ListingHistogramResponse {
        val start = LocalDate.now().minusMonths(6)
        val days = 120
        val items = List(days) { i ->
            val date = start.plusDays(i.toLong())
            // With views in 30..149, the carousel bound views / 2 ranges from 15 to 74.
            val views = Random.nextLong(30, 150)
            Histogram(
                date = date.toString(),
                views = views,
                favorites = Random.nextLong(1, 7),
                favoritesChange = Random.nextLong(-3, 4),
                listings = Random.nextLong(1, 6),
                shops = Random.nextLong(0, 4),
                notifications = Random.nextLong(0, 3),
                carousel = Random.nextLong(0, views / 2)
            )
        }
        return ListingHistogramResponse(items)
    }

    /**
     * Starts twelve months back and covers 200 days, so the last entry is roughly 165 days before
     * today.
     */
    internal fun getMockListingHistogramResponseMoreThan6Months(): ListingHistogramResponse {
        val start = LocalDate.now().minusMonths(12)
        val days = 200
        val items = List(days) { i ->
            val date = start.plusDays(i.toLong())
            // With views in 50..299, favoritesChange in -4..4 is the widest change range among
            // these builders.
            val views = Random.nextLong(50, 300)
            Histogram(
                date = date.toString(),
                views = views,
                favorites = Random.nextLong(1, 9),
                favoritesChange = Random.nextLong(-4, 5),
                listings = Random.nextLong(1, 7),
                shops = Random.nextLong(0, 5),
                notifications = Random.nextLong(0, 4),
                carousel = Random.nextLong(0, views / 2)
            )
        }
        return ListingHistogramResponse(items)
    }

    /**
     * These are fixed counts with no random or date-based values.
     */
    private fun getMockListingNotificationResponse(): ListingNotificationResponse =
        ListingNotificationResponse(
            availableCount = 57,
            potentialCount = 6
        )

    /**
     * The first tip fills every field. The second passes only title and description, so type,
     * ctaLabel and ctaPath fall back to null and price falls back to an empty string through the
     * Tip defaults.
     */
    private fun getMockListingTipsResponse(): ListingTipsResponse =
        ListingTipsResponse(
            listOf(
                Tip(
                    title = "Tip to help you sell faster",
                    type = "pole_position",
                    description = "Items priced at 25 000 kr or higher often take longer to sell. Adding Pole Position now will help find the right buyer faster.",
                    ctaLabel = "Buy pole position",
                    ctaPath = "/recommerce/visibility-options?adId=xxx",
                    price = "9 €"
                ),
                Tip(
                    title = "Improve Images",
                    description = "High-quality images help attract more buyers.",
                )
            )
        )

    /**
     * Describes a published, active ad. The first argument of AdSummaryData is positional and null
     * while the others are named, and daysUntilExpires is null even though expires is set.
     */
    private fun getMockAdSummaryResult(): AdSummaryResult =
        AdSummaryResult(
            actions = emptyList(),
            created = "2023-01-01T12:00:00Z",
            data = AdSummaryData(
                null,
                price = "Furniture 500 kr",
                title = "Fancy Chair"
            ),
            externalData = null,
            id = 123,
            vertical = Vertical.RECOMMERCE.toString(),
            mode = "PUBLISHED",
            adType = AdInType.BAP,
            review = "none",
            state = AdSummaryState("Aktiv", "Active", AdStatusType.ACTIVE),
            updated = "2023-01-02T12:00:00Z",
            expires = "2023-04-01",
            daysUntilExpires = null,
        )
}
