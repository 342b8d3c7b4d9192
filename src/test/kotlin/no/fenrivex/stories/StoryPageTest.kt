package no.fenrivex.stories

import android.content.Intent
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SavedSearchEndpoints
import no.fenrivex.standin.StoriesEndpoints
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The story screen as the front page's saved-search strip opens it in the started app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class StoryPageTest {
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
        StoriesEndpoints.reset()
        SavedSearchEndpoints.reset()
    }

    @After
    fun tearDown() {
        System.clearProperty("nmp.flavor")
        StoriesEndpoints.reset()
        SavedSearchEndpoints.reset()
    }

    @Test
    fun `a saved search's story opens from the front page's strip and shows the search with its ad's button`() {
        // the strip shows its items in this flavor only
        System.setProperty("nmp.flavor", "finn")
        val id = SavedSearchEndpoints.add("Bikes", SearchKey.SEARCH_ID_BAP_COMMON.name, mapOf("q" to listOf("bike")))
        StoriesEndpoints.add(id, "Bikes", null)
        GlobalContext.get().get<LocalSignIn>().login()
        val screen = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get().window.decorView

        screen.await("the strip") { "Bikes" in it }
        screen.tap("Bikes")

        screen.await("the story") { "See the complete ad" in it && "Bikes" in it }
    }
}
