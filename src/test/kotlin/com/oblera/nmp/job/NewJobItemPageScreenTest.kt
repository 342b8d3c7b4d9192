package com.oblera.nmp.job

import android.content.Intent
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobEndpoints
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The new job ad page as its deep link and job search open it in the app, with the ad from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class NewJobItemPageScreenTest {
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
        JobEndpoints.reset()
    }

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    @Test
    fun aJobAdOpensWithItsTitleEmployerDeadlineAndDescription() {
        openLink("app://job/item_page?adId=700001").await("the job ad's page") {
            "Android developer" in it && "Fjordkode AS" in it && "Deadline: 31.01.2027" in it &&
                "We make apps for the west coast." in it
        }
    }

    @Test
    fun anAggregatedAdShowsItsSourceAndAnUnknownAdItsErrorState() {
        openLink("app://job/item_page?adId=700002").await("the aggregated ad's page") { "Nurse" in it && "From jobbsiden" in it && "Deadline: 15.02.2027" in it }
        openLink("app://job/item_page?adId=799999").await("the error state") { "Something went wrong" in it && "Try again" in it }
    }

    /** The page ends with the similar positions the recommendations hand it: the stand-in's other job ad, with its employer. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    fun aJobAdsPageEndsWithSimilarPositions() {
        openLink("app://job/item_page?adId=700001").await("the similar positions") {
            "Similar positions" in it && "Nurse, night shifts" in it && "Vestby helsehus" in it
        }
    }

    /** A job ad tapped among job search's results opens on its job ad page (the router's job ad link). */
    @Test
    fun aJobAdTappedInJobSearchOpensOnItsPage() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("android")), SearchKey.SEARCH_ID_JOB_FULLTIME))
        val screen = activity.window.decorView
        screen.await("the job search's result") { "Android developer in a small team" in it }
        screen.tap("Android developer in a small team")
        screen.await("the job ad's page") { "Fjordkode AS" in it && "Deadline: 31.01.2027" in it }
    }
}
