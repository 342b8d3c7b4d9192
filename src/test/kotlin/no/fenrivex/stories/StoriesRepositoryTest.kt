package no.fenrivex.stories

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesHttpError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesSuccess
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.StoriesEndpoints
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
import org.robolectric.annotation.Config

/** The front page's saved-search strip over the app's modules: the stories repository reads the stand-in gateway's stories. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StoriesRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    /**
     * Held from startKoin so that each test resolves from the graph its own setUp built.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        // Set before startKoin; it is cleared only after stopKoin in tearDown.
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        // Clears stories from earlier tests, so only the two added below are served.
        StoriesEndpoints.reset()
        // stopKoin in tearDown discards this graph, so no Koin state carries over between tests.
        koin = startKoin { androidContext(app); modules(appModules) }.koin
        koin.get<LocalSignIn>().login()
        System.setProperty("nmp.flavor", "finn")
    }

    @After
    fun tearDown() {
        System.clearProperty("nmp.flavor")
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    @Test
    fun theStripShowsTheServicesStoriesAndClearsThemOnAnError() = runBlocking {
        // Story 11 is marked read and story 12 is left at its default; the expected items below
        // carry false for 11 and true for 12.
        StoriesEndpoints.add(11, "Bikes", "https://images.example/bike.jpg", read = true)
        StoriesEndpoints.add(12, "Sofas", null)
        val repository = koin.get<SavedSearchesPreviewRepository>()

        // Any result other than SavedSearchesSuccess fails the test here with a
        // ClassCastException.
        val shown = repository.getAllSavedSearches() as SavedSearchesSuccess
        // Compared as sets, so the order of the strip is not checked; the ids come back as
        // strings.
        assertEquals(
            setOf(SavedSearchItem("11", "Bikes", "https://images.example/bike.jpg", false), SavedSearchItem("12", "Sofas", null, true)),
            shown.savedSearches.toSet(),
        )
        assertEquals(2, repository.rawSavedSearchesList.size)

        // signed out, the service refuses: the error carries its status and no stale stories stay
        koin.get<LocalSignIn>().logout()
        // The status code travels as the string "401" inside the error.
        assertEquals(SavedSearchesHttpError("401"), repository.getAllSavedSearches())
        // The failed call also empties the list that the successful call filled.
        assertEquals(0, repository.rawSavedSearchesList.size)
    }
}
