package com.oblera.nmp.recommerce

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper
import com.oblera.nmp.foundation.search.list.FoundationSearchResultItem
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.kyc.find
import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper
import com.oblera.nmp.recommerce.search.list.RecommerceSearchResultItem
import com.oblera.nmp.recommerce.search.list.SearchListInput
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.start.await
import com.oblera.nmp.start.enter
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tapView
import com.oblera.nmp.start.type
import io.reactivex.Single
import java.time.Duration
import no.fenrivex.android.navigation.navigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.NotificationCenterEndpoints
import no.fenrivex.standin.SavedSearchEndpoints
import no.ralrizo.search.SearchKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Recommerce search, through the app's router and deep links, with the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the list lays out its results under the container's tool bar and the results' header.
@Config(qualifiers = "h2000dp")
class RecommerceSearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
    }

    /** Taps the node whose text or content description holds [text]. */
    private fun View.tap(text: String) = nodes().first { node ->
        SemanticsActions.OnClick in node.config &&
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
                .any { text in it.toString() }
    }.config[SemanticsActions.OnClick].action?.invoke()

    @Test
    fun aRecommerceMarketOnTheFrontPageOpensItsResultsAndALocationNarrowsThem() {
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it && "Listing 1" in it && "Helsinki (20)" in it }
        screen.tap("Helsinki (20)")
        screen.await("results in Helsinki") { "20 results" in it && "Listing 2" in it && "Listing 1" !in it }
    }

    @Test
    fun scrollingToTheListsEndLoadsTheNextPagesUpToTheLastListing() {
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it && "Listing 1" in it }
        // The stand-in answers ten listings a page: the listings past the first page come as the result page's list
        // nears its end, each time it is scrolled there.
        val list = screen.recyclerView()
        await("the last page's listing", shown = { screen.texts() }) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            "Listing 40" in screen.texts()
        }
    }

    @Test
    fun aSearchMadeASecondTimeOffersTheHintWhoseSaveKeepsTheSearchWithItsListings() {
        SavedSearchEndpoints.reset()
        NotificationCenterEndpoints.reset()
        GlobalContext.get().get<LocalSignIn>().login()
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it && "Listing 1" in it && "Helsinki (20)" in it }
        check("Save search" !in screen.texts())
        screen.tap("Helsinki (20)")
        screen.await("results in Helsinki") { "20 results" in it && "Listing 2" in it && "Listing 1" !in it }
        // The same location again widens the search back to the market's, which the user made before.
        screen.tap("Helsinki (20)")
        screen.await("the hint to save the search") { "40 results" in it && "Save search" in it }
        screen.tap("Save search")
        val sheet = ShadowDialog.getLatestDialog()
        sheet.window!!.decorView.allViews.filterIsInstance<Button>().single { it.text.toString() == "Save" }.performClick()
        await("the saved search with its listings") { NotificationCenterEndpoints.newAds.any { it.title == "Listing 3" } }
        assertEquals(listOf("Bap common"), SavedSearchEndpoints.searches.map { it.path("description").asText() })
    }

    /** A saved search opened from Saved searches is known as saved: made a second time there, it offers no hint to save it again. */
    @Test
    fun aSavedSearchOpenedFromSavedSearchesOffersNoHintToSaveItAgain() {
        SavedSearchEndpoints.reset()
        SavedSearchEndpoints.add("Bap common", "SEARCH_ID_BAP_COMMON", emptyMap())
        GlobalContext.get().get<LocalSignIn>().login()
        val screen = openLink("app://saved-searches")
        screen.tapView("Bap common")
        screen.await("the saved search's results") { "40 results" in it && "Helsinki (20)" in it }
        screen.tap("Helsinki (20)")
        screen.await("results in Helsinki") { "20 results" in it }
        screen.tap("Helsinki (20)")
        screen.await("the search made a second time") { "40 results" in it }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        check("Save search" !in screen.texts())
    }

    /** The result page's list. */
    private fun View.recyclerView(): RecyclerView =
        checkNotNull(findViewById(com.oblera.nmp.recommerce.search.R.id.search_results_recyclerview))

    @Test
    fun theFilterSheetOpensFromTheResultsAndAPickedValueChangesTheSearch() {
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it }
        screen.tap("Filter")
        screen.await("filter sheet") { "Location" in it && "Helsinki" in it && "Show 40 results" in it }
        screen.tap("Helsinki")
        screen.await("the picked location's count") { "Show 20 results" in it }
        screen.tap("Show 20 results")
        screen.await("results in Helsinki") { "20 results" in it && "Listing 2" in it && "Listing 1" !in it }
        // The sheet shows the search's own location as picked; removing it widens the search again.
        screen.tap("Filter")
        screen.await("filter sheet again") { "Location" in it && "Show 20 results" in it }
        screen.tap("Helsinki")
        screen.await("the whole market's count") { "Show 40 results" in it }
    }

    /**
     * The filter sheet's search field, over the places and with the price range: typed words list the titles that the
     * autocomplete suggests, and the keyboard's search action searches with them; the signed-in user's earlier words
     * come under the emptied field, which its delete button forgets; a price range narrows the words' listings.
     */
    @Test
    fun theFilterSheetsSearchFieldSearchesByWordsAndItsPriceRangeNarrowsThem() {
        GlobalContext.get().get<LocalSignIn>().login()
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it }
        screen.tap("Filter")
        screen.await("the search field over the places, and the price range") {
            it.indexOf("Search in the marketplace") in 0 until it.indexOf("Location") && "Price" in it
        }
        screen.type("Search in the marketplace", "Listing 1")
        screen.await("the autocomplete's titles") { "Listing 13" in it }
        screen.enter()
        screen.await("the listings whose titles hold the words") { "11 results" in it && "Listing 10" in it && "Listing 2" !in it }
        screen.tap("Filter")
        screen.await("the sheet with the search's words") { "Show 11 results" in it }
        screen.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
        screen.await("the earlier words with their delete button") { "Delete" in it }
        screen.tap("Delete")
        screen.await("no earlier words") { "Delete" !in it }
        screen.tap("To")
        screen.await("the range's values up to no limit") { "Above 400 €" in it }
        screen.tap("100 €")
        screen.await("the words' listings up to 100 €") { "To 100 €" in it && "Show 2 results" in it }
    }

    @Test
    fun aPickedLocationShowsAsAFilterTagWhoseCloseMarkWidensTheSearch() {
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it && "Helsinki (20)" in it }
        screen.tap("Helsinki (20)")
        screen.await("the picked location as a tag") { "20 results" in it && "Helsinki" in it }
        // The tag's close mark is the unlabelled button over the tag's end.
        val tag = screen.nodes().first { it.texts() == listOf("Helsinki") }
        screen.nodes().first { node ->
            node.config.getOrNull(SemanticsProperties.Role) == Role.Button && node.texts().isEmpty() &&
                tag.boundsInRoot.contains(node.boundsInRoot.center)
        }.config[SemanticsActions.OnClick].action?.invoke()
        screen.await("the whole market again") { "40 results" in it && "Listing 1" in it }
    }

    /** Starts the app and taps the marketplace market on the front page, whose results follow. */
    private fun openMarketResults(): View {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val screen = activity.window.decorView
        screen.await("front page market") { screen.nodes().any { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { "Huonekalut ja sisustus" in it } } }
        screen.tap("Huonekalut ja sisustus")
        return screen
    }

    /** The search map's pins (the map stand-in shows each as a label, its hits spoken), by place. */
    private fun View.pins(): Map<Any, CharSequence> = when (this) {
        is TextView -> if (contentDescription?.endsWith(" hits") == true) mapOf(tag to contentDescription) else emptyMap()
        is ViewGroup -> (0 until childCount).fold(emptyMap()) { pins, i -> pins + getChildAt(i).pins() }
        else -> emptyMap()
    }

    @Test
    fun theResultsMapShowsThePinsOfTheResultsPlacesAndItsFilterButtonOpensTheResultsFilter() {
        val screen = openMarketResults()
        screen.await("results") { "40 results" in it && "Helsinki (20)" in it }
        screen.tap("Helsinki (20)")
        screen.await("results in Helsinki") { "20 results" in it }
        screen.tap("Map")
        // The picked location narrows the map's pins as it narrows the results: Tampere has none.
        await("the map's pins", shown = { screen.pins() }) { screen.pins().isNotEmpty() }
        assertEquals(mapOf<Any, CharSequence>("60.1699,24.9384" to "20 hits"), screen.pins())
        screen.tap("Filter")
        screen.await("the results' filter sheet") { "Location" in it && "Show 20 results" in it }
    }

    @Test
    fun theLegalLinkAndTheRouterShowTheRecommerceLegalText() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce-search/legal"))
        val linked = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get()
        linked.window.decorView.await("legal text from the link") {
            "Price" in it && "Prices are as the seller gives them; shipping is not included." in it
        }

        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, RecommerceSearchScreens.Legal)
        val screen = activity.window.decorView
        screen.await("legal text from the router") { "Placement" in it && "Distance" in it }
        activity.navigator.goBack(activity)
        screen.await("screen under the legal text") { "Placement" !in it }
    }

    @Test
    fun theResultsHeadersLegalLabelOpensTheLegalText() {
        val screen = openMarketResults()
        screen.await("results with the legal label") { "40 results" in it && "How the search results are ordered" in it }
        screen.tap("How the search results are ordered")
        screen.await("legal text") { "Placement" in it && "Prices are as the seller gives them; shipping is not included." in it }
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun aSearchWithoutHitsShowsTheEmptyStateWithTheAiSearchsListingsWhichLeadOnToTheAiSearch() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val screen = activity.window.decorView
        // No title holds "red listing", but the AI search finds the listings that hold its word "listing".
        activity.navigator.set(activity, RecommerceSearchScreens.ShippingSearchList(SearchKey.SEARCH_ID_BAP_COMMON, mapOf("q" to listOf("red listing"))))
        screen.await("the empty state with the AI search's listings") { "0 results" in it && "No results found" in it && "Listing 1" in it }
        // A tap on one of them (tracked by the entry point's tracker) opens its object page.
        screen.tap("Listing 1")
        await("the listing's object page") { activity.supportFragmentManager.find(ObjectPageContainerFragment::class.java) != null }
        activity.onBackPressedDispatcher.onBackPressed()
        screen.await("the empty state again") { "No results found" in it && "Listing 1" in it }
        // Its save-search offer opens the container's save sheet under the search's words.
        screen.tap("Yes, please")
        await("the save sheet") { ShadowDialog.getLatestDialog()?.window?.decorView?.allViews?.any { it is EditText && it.text.toString() == "red listing" } == true }
        ShadowDialog.getLatestDialog().dismiss()
        // The search asks for its filter (filterIsVisible), so the page shows its search row with its words, whose tap
        // opens the filter sheet at its search field.
        screen.tap("red listing")
        await("the sheet's focused field with the words") {
            screen.nodes().any { it.config.getOrNull(SemanticsProperties.Focused) == true && it.config.getOrNull(SemanticsProperties.EditableText)?.text == "red listing" }
        }
        screen.tap("Show 0 results")
        screen.tap("See more items")
        screen.await("the AI search's results for the same words") { "40 hits" in it && "Listing 1" in it && "No results found" !in it }
    }

    @Test
    fun theResultListPutsItsHeaderFirstSnapsTheContentCardToItsRowAndDropsAnAjourPastTheAds() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val mapper = RecommerceSearchListViewStateMapper(context, RecommerceSearchResultViewStateMapper(), FoundationSearchListViewStateMapper())
        val ads = (1..8).map { SearchResultComposeItem(adId = it.toLong(), mainSearchKey = SearchKey.SEARCH_ID_BAP_COMMON, heading = "Listing $it") }
        val upToDate = object : UpToDatePresenter {
            override fun shouldShowNotificationText(): Single<Boolean> = Single.just(false)
            override fun openSaveSearchBottomSheet() = Unit
        }
        val items = mapper.mapResultList(
            SearchListInput(
                columns = 3, headers = emptyList(), footers = emptyList(), topBanners = emptyList(), banners = emptyList(),
                bannerIntervals = emptyList(), results = ads, endOfSearchFeed = emptyList(), showRefurbishedElectronics = false,
                showFiksFerdigFeed = false, variantDActive = false, ajourPosition = 9, upToDatePresenter = upToDate, contentCardPosition = 7,
            ),
        )
        // The quick category filter heads the list; the card asked for after 7 ads starts the third row (after 6 ads).
        assertEquals(RecommerceSearchResultItem.QuickCategoryFilterItem, items.first())
        assertEquals(listOf("result_1", "result_2", "result_3", "result_4", "result_5", "result_6", "content_card", "result_7", "result_8"), items.drop(1).map { it.key })
        assertEquals(true, items.none { it is FoundationSearchResultItem.AjourItem })
        // The third row's two ads share one row config, from the longer of their titles.
        val lastRow = items.takeLast(2).map { (it as RecommerceSearchResultItem.ResultItem).rowConfig }
        assertEquals(lastRow[0], lastRow[1])
    }
}
