/*
 * Drives the vehicle lookup screen in NmpActivity under Robolectric. It opens a vehicle-lookup
 * link, types registration numbers through Compose semantics actions and waits for text to appear
 * on screen. The tracker server starts once for the class. Before each test, setUp starts
 * GwStandInServer and resets MobilityEndpoints, so lookups from one test don't carry into the
 * next. The first test binds a recording MobilityAdInputNavigator through Koin, so its assertions
 * read what the lookup handed on rather than a following screen. The second test turns a feature
 * switch on through a system property and clears it in finally.
 */
package com.oblera.nmp.mobility

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupResults
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.domain.AdInType
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Vehicle ad input's registration-number lookup (app://mobility-adinput/vehicle-lookup) over the stand-in gateway's vehicles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class VehicleLookupTest {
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
        // Reset runs after the server start, so each test sees the endpoints' initial vehicles and
        // no state left by an earlier test.
        MobilityEndpoints.reset()
    }

    /**
     * Sets the text of the first node that accepts SetText, which assumes the registration field
     * is the first editable node in the tree. It then waits for the search button before tapping
     * it, so the tap doesn't look for a button that isn't on screen yet.
     */
    private fun View.search(licensePlate: String) {
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(licensePlate))
        await("typed $licensePlate") { "Search vehicle" in it }
        tap("Search vehicle")
    }

    /**
     * An unknown number shows the lookup's message; a motorcycle's number, looked up for a car ad, offers to list it as a
     * motorcycle and then finds it; its variant must be picked before the vehicle's data goes on to the editor.
     */
    @Test
    fun aRegistrationNumberFindsItsVehicleForTheEditor() {
        // The flow's navigator records what the lookup hands on (the editor it leads to is another part).
        val handedOn = mutableListOf<Pair<AdInType, AdInputVehicleLookupResults>>()
        // Loaded into the app's running Koin, so the activity resolves this navigator. Only
        // onVehicleLookupCompleted records anything, as an (adType, results) pair; the other two
        // callbacks do nothing.
        loadKoinModules(
            module {
                single<MobilityAdInputNavigator> {
                    object : MobilityAdInputNavigator {
                        override fun onVehicleLookupCompleted(context: Context, adType: AdInType, results: AdInputVehicleLookupResults, skipSalesOptions: Boolean) {
                            handedOn += adType to results
                        }
                        override fun onVehicleSalesOptionsSelectorCompleted(context: Context, adType: AdInType, editorValues: Map<String, Any>?) = Unit
                        override fun onSmidigCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType) = Unit
                    }
                }
            },
        )
        // CAR_USED in the query sets the ad type the lookup starts with; the motorcycle case below
        // shows that the type can change during the flow.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility-adinput/vehicle-lookup?adInType=CAR_USED"))
        val screen = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get().window.decorView
        screen.await("lookup screen") { "Which car are you selling?" in it }

        // The endpoints know no vehicle for ZZ99999, so the screen shows the not-found message and
        // nothing is handed on.
        screen.search("ZZ99999")
        screen.await("unknown number") { "We found no vehicle with this registration number" in it }

        // MC1234 is a motorcycle but the flow is for a car, so the screen first offers the switch
        // and only then lists the two variants.
        screen.search("MC1234")
        screen.await("another vehicle type") { "This is a motorcycle" in it }
        screen.tap("Sell it as a motorcycle")
        screen.await("the motorcycle") { listOf("Honda CB500", "1200004-1", "1200004-2", "Continue").all(it::contains) }

        // Continue with no variant picked only shows the prompt; handedOn stays empty.
        screen.tap("Continue")
        screen.await("no variant picked") { "Choose a model variant to continue" in it }
        screen.tap("1200004-2")
        screen.tap("Continue")
        // The hand-off happens through the navigator callback, so the wait polls the list rather
        // than screen text.
        screen.await("handed on") { handedOn.isNotEmpty() }
        // single() also checks that exactly one hand-off happened. The ad type is the switched
        // MOTORCYCLE, not the link's CAR_USED.
        assertEquals(AdInType.MOTORCYCLE, handedOn.single().first)
        // The expected field map includes variant_id 1200004-2, the variant tapped above, followed
        // by the summary and the registration number.
        assertEquals(
            AdInputVehicleLookupResults(
                mapOf("registration_number" to "MC1234", "make" to "Honda", "summary" to "Honda CB500", "variant_id" to "1200004-2"),
                "Honda CB500",
                "MC1234",
            ),
            handedOn.single().second,
        )
    }

    /**
     * With the updated external flow on, a used car that the lookup finds goes on to the sales options step: selling it
     * here, or the stand-in's partner, whose button opens the partner's page for the car's number.
     */
    @Test
    fun aFoundCarGoesOnToItsSalesOptions() {
        // The switch is set before the activity is built, so the flow reads it as on.
        System.setProperty("nmp.feature.MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW", "true")
        try {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility-adinput/vehicle-lookup?adInType=CAR_USED"))
            val activity = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get()
            val screen = activity.window.decorView
            screen.await("lookup screen") { "Which car are you selling?" in it }
            screen.search("AB12345")
            screen.await("the car") { listOf("1200001-1", "Continue").all(it::contains) }
            screen.tap("1200001-1")
            screen.tap("Continue")
            screen.await("sales options") {
                listOf("Volvo V70 2.4", "AB12345", "Sell it yourself here", "Let CarBuyer sell it", "\u2022 No showings", "Get an offer from CarBuyer").all(it::contains)
            }
            screen.tap("Get an offer from CarBuyer")
            var started: Intent? = null
            // The partner button starts another activity instead of navigating inside the app, so
            // the wait polls the Robolectric shadow for the next started intent and keeps it.
            await("the partner's page") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
            // The check only asks that the started URL contain the partner path with the searched
            // number AB12345 as registrationNumber.
            assertEquals(true, started?.data.toString().contains("https://127.0.0.1/partner/carbuyer?registrationNumber=AB12345"))
        } finally {
            // Cleared in finally so that a failed assertion doesn't leave the switch on for later
            // tests in the same JVM.
            System.clearProperty("nmp.feature.MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW")
        }
    }
}
