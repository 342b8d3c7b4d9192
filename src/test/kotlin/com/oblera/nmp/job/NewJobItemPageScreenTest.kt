package com.oblera.nmp.job

import com.oblera.nmp.start.await
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobEndpoints
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The new job ad page as its deep link opens it in the app, with the ad from the stand-in gateway. */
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
        openLink("app://job/item_page?adId=700002").await("the aggregated ad's page") { "Nurse" in it && "From jobbsiden" in it }
        openLink("app://job/item_page?adId=799999").await("the error state") { "Something went wrong" in it && "Try again" in it }
    }
}
