/*
 * Tests the POI map screen that object pages open. For each case it builds a fresh NmpActivity and
 * navigates to a GlobalScreens.PoiMap. It waits until the address card exists, then reads the
 * card's TextViews and clicks its buttons. The copy button is checked through the system
 * ClipboardManager. The directions button is checked through the next activity intent that
 * Robolectric records. startPulseStandIn runs once for the class, and GwStandInServer is started
 * before every test.
 */
package no.fenrivex.poimap

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The map of an ad's place that object pages open: its address card and what its buttons do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class PoiMapTest {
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

    private fun openMap(screen: GlobalScreens.PoiMap): NmpActivity {
        // setup() takes the activity through create, start and resume, so the navigator can be
        // used right away.
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, screen)
        // Returns only once the card's first address line is in the view tree, since navigating to
        // the map does not inflate it at once.
        await("POI map") { activity.findViewById<View>(R.id.map_info_card_first_address_line) != null }
        return activity
    }

    private fun NmpActivity.line(id: Int) = findViewById<TextView>(id)

    /** The card shows the address in two lines; copy puts it on the clipboard, and directions open the map app at the place. */
    @Test
    fun anAdsPlaceShowsItsAddressWhichCopiesAndOpensInTheMapApp() {
        // The address is split at its first comma: "Kauppatori 1" goes on line one and "00170
        // Helsinki" on line two.
        val map = openMap(GlobalScreens.PoiMap(poiLat = 60.25, poiLon = 24.875, address = "Kauppatori 1, 00170 Helsinki", adTitle = "Sofa"))
        assertEquals("Kauppatori 1", map.line(R.id.map_info_card_first_address_line).text.toString())
        assertEquals("00170 Helsinki", map.line(R.id.map_info_card_second_address_line).text.toString())

        map.findViewById<View>(R.id.maps_info_card_copy_address).performClick()
        val clipboard = map.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Kauppatori 1, 00170 Helsinki", clipboard.primaryClip!!.getItemAt(0).text.toString())

        map.findViewById<View>(R.id.map_info_card_external_maps_button).performClick()
        val directions = shadowOf(map).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        // The geo URI repeats the coordinates and appends the full address, URL-encoded in
        // parentheses (space becomes %20, comma becomes %2C).
        assertEquals("geo:60.25,24.875?q=60.25,24.875(Kauppatori%201%2C%2000170%20Helsinki)", directions.data.toString())
    }

    /** Without an address the card shows the ad's title alone; a three-part address keeps two parts on the first line. */
    @Test
    fun theCardFallsBackToTheTitleAndSplitsLongAddresses() {
        // With no address, the first line falls back to adTitle and the second line is GONE.
        val untitled = openMap(GlobalScreens.PoiMap(poiLat = 60.0, poiLon = 25.0, adTitle = "Sofa"))
        assertEquals("Sofa", untitled.line(R.id.map_info_card_first_address_line).text.toString())
        assertEquals(View.GONE, untitled.line(R.id.map_info_card_second_address_line).visibility)

        // A three-part address keeps the first two parts on line one and moves the last part to
        // line two. The lower-case parts come out capitalised: "kruununhaka" becomes "Kruununhaka"
        // and "helsinki" becomes "Helsinki".
        val long = openMap(GlobalScreens.PoiMap(poiLat = 60.0, poiLon = 25.0, address = "Kauppatori 1, kruununhaka, helsinki"))
        assertEquals("Kauppatori 1, Kruununhaka", long.line(R.id.map_info_card_first_address_line).text.toString())
        assertEquals("Helsinki", long.line(R.id.map_info_card_second_address_line).text.toString())
    }
}
