package no.fenrivex.recommerce.adinput.statistics

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.await
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters

/** The listing statistics page as its deep link opens it, over the stand-in's counts of the user's ad 9002, and the extra visibility it sells. */
@RunWith(RobolectricTestRunner::class)
class StatisticsDetailsTest {
    @Before
    fun servers() {
        GwStandInServer.start()
        GlobalContext.get().get<LocalSignIn>().login()
    }

    private fun open(targetUrl: String) = openLink("app://statistics/statistics-details?targetUrl=" + Uri.encode(targetUrl))

    /** The count shown above its label (the first time the label is shown). */
    private fun List<String>.countAbove(label: String) = this[indexOf(label) - 1]

    @Test
    fun thePageShowsTheListingsCountsAndTheClicksOfTheLast30Days() {
        val screen = open("app://recommerce/statistics?adId=9002")
        screen.await("the listing's statistics") { "Winter jacket" in it && "Clicks over time" in it }
        val texts = screen.texts()
        assertEquals("3", texts.countAbove("Messages"))
        assertEquals("4", texts.countAbove("Favourites"))
        assertEquals("6", texts.countAbove("Clicks from extra visibility"))
        assertEquals("3", texts.countAbove("People"))
        assertEquals("50", texts.countAbove("Clicks"))

        screen.tap("Last 30 days")
        screen.await("the clicks of the last 30 days") { it.countAbove("Clicks") == "20" }
    }

    /** What the chart's bars say to a screen reader, oldest first. */
    private fun View.bars() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        .filter { "from extra visibility" in it }

    /** The listing's 40 days are charted a bar a week; its last 30 a bar a day, the extra visibility's clicks apart. */
    @Test
    fun theChartGroupsTheDaysByWeekAndTheLast30DaysByDay() {
        val screen = open("app://recommerce/statistics?adId=9002")
        screen.await("the chart by week") { "Week" in it }
        val today = LocalDate.now()
        val firstWeek = today.minusDays(40).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        assertEquals(
            "Week ${firstWeek.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}, $firstWeek to ${firstWeek.plusDays(6)}, 30 clicks, 0 clicks from extra visibility",
            screen.bars().first(),
        )

        screen.tap("Last 30 days")
        screen.await("the chart by day") { "Date" in it }
        assertEquals(
            listOf(
                "${today.minusDays(3)}, 8 clicks, 4 clicks from extra visibility",
                "${today.minusDays(1)}, 6 clicks, 2 clicks from extra visibility",
            ),
            screen.bars(),
        )
    }

    /**
     * The page's "Buy extra visibility" opens the products the ad can still buy under its listing;
     * the one picked is totalled and ordered for the ad, unpaid, on the way to payment.
     */
    @Test
    fun buyingExtraVisibilityOrdersThePickedProductForPayment() {
        val screen = open("app://recommerce/statistics?adId=9002")
        screen.await("the listing's statistics") { "Winter jacket" in it }
        screen.tap("Buy extra visibility")
        screen.await("the products to buy") { "Extra visibility" in it && "Top of the search" in it && "Bump" in it }
        screen.tap("Top of the search")
        screen.await("the total") { texts -> texts.any { it.startsWith("Total") && "149" in it } }
        val earlier = AdInputEndpoints.adInputData.orders.keys.toSet()
        screen.tap("Buy extra visibility")
        await("the order") { AdInputEndpoints.adInputData.orders.values.any { it.id !in earlier && it.adId == 9002L && it.paymentStatus == "created" } }
    }

    @Test
    fun aLinkThatNamesNoListingShowsTheErrorWithRetry() {
        val screen = open("app://recommerce/statistics")
        screen.await("the load error") { "Something went wrong" in it && "Try again" in it }
    }
}
