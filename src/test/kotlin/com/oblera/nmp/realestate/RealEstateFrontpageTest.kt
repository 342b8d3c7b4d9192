package com.oblera.nmp.realestate

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The real-estate front page (GlobalScreens.RealEstateFrontpage through the app's router): its tabs from the stand-in gateway, the package comparison its sale tip opens, and a package's example. */
@RunWith(RobolectricTestRunner::class)
class RealEstateFrontpageTest {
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

    @Test
    fun theFrontPageShowsItsTabsFromTheGatewayAndTheSaleTipComparesThePackagesWithTheirExample() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.RealEstateFrontpage)
        val screen = activity.window.decorView
        // Logged out: the markets, tools, recommendations and popular ads, and the login prompt in place of the personal lists.
        screen.await("sale tab") {
            listOf("For sale", "For rent", "Homes", "Plots", "Draw on the map", "Recommended for you", "Popular ads", "Detached house with a garden", "Log in").all(it::contains)
        }
        screen.tap("For rent")
        screen.await("rent tab") { listOf("Homes to rent", "Move in from", "Bright flat by the park").all(it::contains) && "Plots" !in it }
        screen.tap("For sale")
        screen.await("sale tip") { "Selling your home?" in it }
        screen.tap("Selling your home?")
        // Collapsed, a package lists only its minified features.
        screen.await("packages") { listOf("Compare the listing packages", "Basic", "Plus", "Premium", "Most popular").all(it::contains) && "Shown on social media" !in it }
        screen.nodes().filter { "See all features" in it.texts() }.last().config[SemanticsActions.OnClick].action!!.invoke()
        screen.await("premium's features") { "Shown on social media" in it && "See less" in it }
        // A package's example draws the search's first home for sale as each package shows it in the results.
        screen.tap("See an example")
        screen.await("the packages' example") {
            listOf("The ad as it shows in the results with the basic package.", "Flat with a balcony").all(it::contains)
        }
    }
}
