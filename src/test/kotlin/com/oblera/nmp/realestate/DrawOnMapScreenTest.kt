package com.oblera.nmp.realestate

import android.content.Intent
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.storage.UserPreferences
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The draw-on-map screen, which the real-estate front page's sale tab opens. */
@RunWith(RobolectricTestRunner::class)
class DrawOnMapScreenTest {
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
    fun theFrontPagesDrawOnTheMapOpensTheDrawOnMapScreen() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The screen seen before: the draw button's news callout (a popup whose frames never settle under Robolectric) stays away.
        GlobalContext.get().get<UserPreferences>().setPref("realestate-draw-on-map-seen", "true")
        activity.navigator.set(activity, GlobalScreens.RealEstateFrontpage)
        val screen = activity.window.decorView
        screen.await("the sale tab") { "Draw on the map" in it }
        screen.tap("Draw on the map")
        // The screen's title in place of the front page's lists.
        screen.await("the draw-on-map screen") { "Draw on the map" in it && "Recommended for you" !in it && "Popular ads" !in it }
    }
}
