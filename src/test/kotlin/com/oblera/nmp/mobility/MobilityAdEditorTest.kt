package com.oblera.nmp.mobility

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.foundation.adinput.withText
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityAdInputEndpoints
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The vehicle ad editor (app://mobility-adinput/editor) over the stand-in gateway's vehicle ads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class MobilityAdEditorTest {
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
        MobilityAdInputEndpoints.reset()
    }

    private fun openEditor(): View {
        GlobalContext.get().get<LocalSignIn>().login()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility-adinput/editor?adId=9101&adType=CAR_USED"))
        val screen = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get().window.decorView
        screen.await("the form") {
            listOf("About the vehicle", "Registration number AB12345", "Diesel", "Tow hitch", "Complete service history", "Continue").all(it::contains)
        }
        return screen
    }

    private fun savedValue(id: String) = MobilityAdInputEndpoints.editorValues.getValue(MobilityAdInputEndpoints.VEHICLE_AD_ID)[id]

    /** The vehicle ad's form shows its values; a ticked switch is saved to the ad, and Continue goes on to its packages. */
    @Test
    fun theFormShowsTheAdsValuesSavesAChangeAndGoesOnToThePackages() {
        val screen = openEditor()
        screen.tap("Complete service history")
        await("the switch saved") { savedValue("service_history") == "yes" }
        screen.await("saved") { "Continue" in it }
        screen.tap("Continue")
        screen.await("the packages") { "Choose Standard" in it }
    }

    /** A widget with an exclusive dependency (fast charging, on the fuel) shows only while the fuel is electric. */
    @Test
    fun aDependentWidgetShowsOnlyWhileItsDependencyHoldsItsValue() {
        val screen = openEditor()
        check("Supports fast charging" !in screen.texts())
        screen.tap("Electric")
        screen.await("fast charging shown") { "Supports fast charging" in it }
        await("the fuel saved") { savedValue("fuel") == "electric" }
        screen.tap("Petrol")
        screen.await("fast charging hidden") { "Supports fast charging" !in it }
    }

    /**
     * The registration-number lookup's car opens a new ad's editor with the lookup's values; its Save adds the ad with
     * them. The saved ad lacks its fuel: the proceed view counts the problem and can't go on until the fuel is chosen.
     */
    @Test
    fun theLookupsCarStartsANewAdWhichItsSaveAdds() {
        GlobalContext.get().get<LocalSignIn>().login()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility-adinput/vehicle-lookup?adInType=CAR_USED"))
        val activity = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get()
        val screen = activity.window.decorView
        screen.await("lookup screen") { "Which car are you selling?" in it }
        screen.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("AB12345"))
        screen.await("typed") { "Search vehicle" in it }
        screen.tap("Search vehicle")
        screen.await("the car") { "1200001-1" in it }
        screen.tap("1200001-1")
        screen.tap("Continue")

        screen.await("the new ad's editor") { listOf("About the vehicle", "Save").all(it::contains) }
        screen.tap("Save")
        fun newAd() = MobilityAdInputEndpoints.editorValues.values.firstOrNull { it["registration_number"] == "AB12345" && it["variant_id"] == "1200001-1" }
        await("the new ad saved") { newAd() != null }
        activity.awaitView("1 field needs your attention")

        screen.tap("Diesel")
        await("the fuel saved") { newAd()?.get("fuel") == "diesel" }
        await("Continue enabled") { screen.nodes().any { "Continue" in it.texts() && SemanticsProperties.Disabled !in it.config } }
        screen.tap("Continue")
        screen.await("the new ad's packages") { "Choose Standard" in it }
    }

    /** An ad that isn't the user's doesn't load: the editor shows the failure. */
    @Test
    fun anAdThatIsNotTheUsersShowsTheFailure() {
        GlobalContext.get().get<LocalSignIn>().login()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility-adinput/editor?adId=9002&adType=CAR_USED"))
        Robolectric.buildActivity(NmpActivity::class.java, link).setup().get().awaitView("Something went wrong")
    }

    /** The form's feedback entry opens its sheet; a rating is sent to the stand-in, and the entry leaves the form. */
    @Test
    fun aRatingOfTheFeedbackEntryIsSentAndTheEntryLeavesTheForm() {
        val screen = openEditor()
        screen.await("the feedback entry") { "Give feedback" in it }
        screen.tap("Give feedback")
        await("the sheet") { ShadowDialog.getLatestDialog()?.window?.decorView?.withText("Good") != null }
        ShadowDialog.getLatestDialog().window!!.decorView.withText("Good")!!.performClick()
        await("the rating sent") {
            MobilityAdInputEndpoints.editorFeedback.any { it["containerId"] == "mobility-editor" && it["feedbackId"] == "vehicle-editor" && it["rating"] == 0 }
        }
        screen.await("the entry gone") { "Give feedback" !in it }
    }
}
