package com.oblera.nmp.savedsearchdata

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SavedSearchEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The saved searches over the app's modules and the stand-in gateway: the list follows the service, a delete reaches it. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SavedSearchesRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        SavedSearchEndpoints.reset()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
        koin.get<LocalSignIn>().login()
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsTheServicesSavedSearchesAndDeletesOne() {
        val kept = SavedSearchEndpoints.add("Bikes", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("bike")))
        val deleted = SavedSearchEndpoints.add("Sofas", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("sofa")))
        // a key the app can't open stays out of the list
        SavedSearchEndpoints.add("Unknown", "NO_SUCH_KEY", emptyMap())
        val repository = koin.get<SavedSearchesRepository>()

        var shown = emptyList<SavedSearch.Existing>()
        val listing = repository.getSavedSearches(onSuccess = { shown = it })
        await("the service's saved searches") { shown.size == 2 }
        assertEquals(setOf("Sofas", "Bikes"), shown.map { it.description }.toSet())
        assertEquals(mapOf("q" to listOf("bike")), shown.first { it.id == kept }.params)

        var done = false
        repository.deleteSearch(deleted).subscribe { done = true }
        await("the delete") { done && shown.size == 1 }
        assertEquals(listOf(kept), shown.map { it.id })
        assertEquals(listOf("Bikes", "Unknown"), SavedSearchEndpoints.searches.map { it.path("description").asText() })
        listing.dispose()
    }
}
