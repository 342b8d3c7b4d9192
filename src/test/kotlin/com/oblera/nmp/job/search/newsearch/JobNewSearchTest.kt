/*
 * Gets JobNewSearchViewModel from the app's Koin container and sends it intents, using the job ads
 * and saved-search endpoints of GwStandInServer. Each test polls the view model's
 * container.stateFlow while advancing the main looper, then checks the cells, result state, AI
 * summary or saved-search id. The save test also reads SavedSearchEndpoints and the notification
 * centre to check what was stored. The last test composes SearchResultList on its own to check how
 * it handles a repeated cell.
 */
package com.oblera.nmp.job.search.newsearch

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import com.oblera.nmp.job.search.newsearch.ui.components.SearchResultList
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchIntent
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchState
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchViewModel
import com.oblera.nmp.job.search.newsearch.viewmodel.SearchResultsState
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.texts
import java.time.Duration
import kotlinx.coroutines.runBlocking
import no.fenrivex.notificationcenter.NotificationCenterService
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SavedSearchEndpoints
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.ResultEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The new job search's view model as the app's Koin modules build it, over the stand-in gateway's job ads. */
@RunWith(RobolectricTestRunner::class)
class JobNewSearchTest {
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

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    /**
     * Polls the state for up to 120 000 ms, advancing the main looper by 100 ms and sleeping 20 ms
     * between reads, and returns the state that met the condition.
     */
    private fun JobNewSearchViewModel.await(what: String, condition: (JobNewSearchState) -> Boolean): JobNewSearchState {
        val end = System.currentTimeMillis() + 120_000
        while (!condition(container.stateFlow.value)) {
            check(System.currentTimeMillis() < end) { "no $what: ${container.stateFlow.value}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return container.stateFlow.value
    }

    /**
     * Assumes every cell is a SearchQuestCell; any other cell type makes the cast throw.
     */
    private val JobNewSearchState.headings get() = cells.map { (it as SearchQuestCell).resultEntry.heading }

    /**
     * Each call sends a new InitializeSearch for full-time jobs, replacing the earlier parameters.
     */
    private fun search(viewModel: JobNewSearchViewModel, params: Map<String, List<String>>) =
        viewModel.processIntent(JobNewSearchIntent.InitializeSearch(SearchKey.SEARCH_ID_JOB_FULLTIME, params))

    @Test
    fun aQueryShowsTheMatchingJobAdsAndALocationFilterNarrowsThem() {
        val viewModel = GlobalContext.get().get<JobNewSearchViewModel>()
        // The query "e" is expected to match four ads, checked below by their headings.
        search(viewModel, mapOf("q" to listOf("e")))
        val all = viewModel.await("the four job ads") { it.searchResults is SearchResultsState.Success && it.cells.size == 4 }
        assertEquals(setOf("Android developer in a small team", "Nurse, night shifts", "Electrician for new homes", "Teacher at a primary school"), all.headings.toSet())

        search(viewModel, mapOf("q" to listOf("e"), "location" to listOf("Vestby")))
        // Requiring the location parameter and fewer than two cells keeps the wait from passing on
        // the earlier four-ad state.
        val narrowed = viewModel.await("the Vestby job ad alone") { it.searchParams.containsKey("location") && it.searchResults is SearchResultsState.Success && it.cells.size < 2 }
        assertEquals(listOf("Nurse, night shifts"), narrowed.headings)
        // totalHits counts the narrowed search, not the earlier one.
        assertEquals(1, narrowed.totalHits)
    }

    @Test
    fun aQueryThatMatchesNoJobAdShowsTheEmptyStateWithoutAnError() {
        val viewModel = GlobalContext.get().get<JobNewSearchViewModel>()
        search(viewModel, mapOf("q" to listOf("astronaut")))
        // Waits for any settled result and then asserts that it is Empty, so an error state fails
        // the assertion and does not hang the wait.
        val state = viewModel.await("the empty state") { it.searchResults !is SearchResultsState.Initial && it.searchResults !is SearchResultsState.Loading }
        assertEquals(SearchResultsState.Empty, state.searchResults)
        assertEquals(null, state.errorMessage)
        assertEquals(emptyList<String>(), state.headings)
    }

    @Test
    fun withAISummariesOnAClickedJobAdShowsItsSummaryInsteadOfOpening() {
        // Overrides JobFeatureFlags in Koin before the view model is fetched, so the view model is
        // built with AI summaries switched on.
        loadKoinModules(module { single { JobFeatureFlags(jobNewSearchAiSummaryEnabled = true) } })
        val viewModel = GlobalContext.get().get<JobNewSearchViewModel>()
        // A click with no search loaded, on ad 700002.
        viewModel.processIntent(JobNewSearchIntent.OnResultItemClicked(700002))
        val state = viewModel.await("the summary") { it.aiSummary != null }
        assertEquals("Nurse at Vestby helsehus in Vestby, apply by 2027-02-15. Night shifts at the care home.", state.aiSummary?.summary)
        // The loading flag is false again once the summary is in place.
        assertEquals(false, state.aiSummaryLoading)
    }

    @Test
    fun aSearchSavedFromThePageIsKeptWithItsNewAdsAndMarksThePageAsSaved() {
        // Saving needs a signed-in user; reset gives the later single() an empty store to start
        // from.
        GlobalContext.get().get<LocalSignIn>().login()
        SavedSearchEndpoints.reset()
        val viewModel = GlobalContext.get().get<JobNewSearchViewModel>()
        search(viewModel, mapOf("q" to listOf("nurse")))
        viewModel.await("the results") { it.searchResults is SearchResultsState.Success }
        // Saved with push and notification centre on and email off.
        viewModel.saveNewSearch("Nurse jobs", push = true, email = false, notificationCenter = true)
        val saved = viewModel.await("the saved search") { it.savedSearchId != null }
        val kept = SavedSearchEndpoints.searches.single()
        // The id the view model stores is the one the endpoint saved the search under.
        assertEquals(kept.path("id").asLong(), saved.savedSearchId)
        assertEquals("Nurse jobs", kept.path("description").asText())
        // The query is kept as the first value of the q parameter.
        assertEquals("nurse", kept.path("parameters").path("q").path(0).asText())
        // the saved search's new ads are the job ads it finds, which the notification centre lists under its name
        val news = runBlocking { GlobalContext.get().get<NotificationCenterService>().getNotifications() }.notifications
        assertEquals(listOf("Nurse jobs" to "Nurse, night shifts"), news.map { it.savedSearchName to it.title })
    }

    @Test
    fun theResultListShowsACellThatStandsTwiceInItsCellsTwice() {
        // The same cell instance is passed twice in the list.
        val cell = SearchQuestCell(ResultEntry("700002", "Nurse, night shifts"), SearchKey.SEARCH_ID_JOB_FULLTIME)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SearchResultList(cells = listOf(cell, cell), onItemClick = {}, onItemView = {}, onLoadMore = {}, isLoadingMore = false) }
        // Runs pending main-looper work so the composition exists before texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Two matches means the list draws both entries and does not merge equal cells.
        assertEquals(2, activity.window.decorView.texts().count { it == "Nurse, night shifts" })
    }
}
