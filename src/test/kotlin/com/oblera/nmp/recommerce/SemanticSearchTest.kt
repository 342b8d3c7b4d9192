package com.oblera.nmp.recommerce

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchError
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchesTextModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCase
import com.oblera.nmp.start.startPulseStandIn
import kotlinx.coroutines.runBlocking
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SemanticSearchEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The AI search's results, as the app's Koin modules build its use case, from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class SemanticSearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    private val search: GetSemanticSearchResultsUseCase get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        GwStandInServer.start()
    }

    @After
    fun tearDown() {
        SemanticSearchEndpoints.searchFails = false
    }

    @Test
    fun aTextQueryFindsTheListingsWithItsWordsAndSuggestsRelatedSearchesAndAnUnknownOneFindsNone() {
        val found = runBlocking { search.execute("a listing", emptyMap(), null) } as SemanticSearchResultModel
        assertEquals(40, found.results.size)
        assertEquals("Listing 1", found.results.first().heading)
        val related = found.relatedSuggestion as RelatedSearchesTextModel
        assertEquals("a listing", related.completionTermUsed)
        assertEquals(listOf("Listing 1", "Listing 2", "Listing 3", "Listing 4", "Listing 5"), related.suggestedSearches)

        val none = runBlocking { search.execute("sofa", emptyMap(), null) } as SemanticSearchResultModel
        assertTrue(none.results.isEmpty())
    }

    @Test
    fun aFailedSearchGivesItsErrorInsteadOfResults() {
        SemanticSearchEndpoints.searchFails = true
        val failed = runBlocking { search.execute("a listing", emptyMap(), null) }
        assertTrue(failed is SemanticSearchError)
    }
}
