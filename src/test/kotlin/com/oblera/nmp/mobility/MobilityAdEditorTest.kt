package com.oblera.nmp.mobility

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.R as AdInputR
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageWidgetPagerLayout
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.foundation.adinput.withText
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import java.io.File
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.FinnCameraViewModel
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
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

    private lateinit var activity: NmpActivity

    private fun openEditor(): View {
        GlobalContext.get().get<LocalSignIn>().login()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility-adinput/editor?adId=9101&adType=CAR_USED"))
        activity = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get()
        val screen = activity.window.decorView
        screen.await("the form") {
            listOf("About the vehicle", "Registration number AB12345", "Diesel", "Tow hitch", "Complete service history", "Continue").all(it::contains)
        }
        return screen
    }

    private fun savedValue(id: String) = MobilityAdInputEndpoints.editorValues.getValue(MobilityAdInputEndpoints.VEHICLE_AD_ID)[id]

    /** A photo file on the device. */
    private fun photo(name: String): Uri = Uri.fromFile(File(activity.cacheDir, name).apply { writeBytes(name.toByteArray()) })

    /** Picks [photos] in the photo picker that the images widget's gallery button opens. */
    private fun pickInGallery(vararg photos: Uri) {
        activity.window.decorView.withText("Add from gallery")!!.performClick()
        var picker: ShadowActivity.IntentForResult? = null
        await("the photo picker") { shadowOf(activity).nextStartedActivityForResult?.also { picker = it } != null }
        val picked = ClipData.newRawUri(null, photos.first()).apply { photos.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(picker!!.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
    }

    /** The pictures that the images widget shows. */
    private fun shownPictures() = activity.findViewById<ImageWidgetPagerLayout>(AdInputR.id.adinput_images_gallery_pager_layout).getItems().map { it.path }

    /** Waits until the ad's pictures in the stand-in are [count] uploads, and the images widget shows them. */
    private fun awaitPictures(count: Int) = await("$count pictures saved and shown", shown = { "${savedValue("multi_image")} / ${shownPictures()}" }) {
        val saved = savedValue("multi_image") as? List<*>
        saved?.size == count && saved.all { "$it".startsWith("ad/bap/9101/") } && shownPictures() == saved
    }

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

    /** Pictures picked in the gallery are uploaded to the ad: its pictures value holds them, and the images widget shows them. */
    @Test
    fun picturesPickedInTheGalleryAreUploadedAndShown() {
        openEditor()
        pickInGallery(photo("front.jpg"))
        awaitPictures(1)
    }

    /** Sort opens the ad's pictures in their order; a picture moved up there comes first in the ad's pictures back in the editor. */
    @Test
    fun aPictureMovedUpInTheSortingComesFirstInTheAdsPictures() {
        val screen = openEditor()
        pickInGallery(photo("front.jpg"), photo("side.jpg"))
        awaitPictures(2)
        val uploaded = savedValue("multi_image") as List<*>
        screen.withText("Sort")!!.performClick()
        activity.awaitView("Sort the pictures")
        val list = activity.findViewById<RecyclerView>(AdInputR.id.image_sorting_recyclerview)
        await("the pictures to sort") { list.findViewHolderForAdapterPosition(1) != null }
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        second.performAccessibilityAction(second.createAccessibilityNodeInfo().actionList.first { it.label == "Move up" }.id, null)
        activity.onBackPressedDispatcher.onBackPressed()
        await("the new order saved") { savedValue("multi_image") == uploaded.reversed() }
        awaitPictures(2)
    }

    /** The images widget's camera button opens the camera; the photos taken there are uploaded to the ad when the user is done. */
    @Test
    fun theCameraButtonOpensTheCameraWhosePhotosAreUploaded() {
        val screen = openEditor()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val cameraProvider = ProcessCameraProvider.getInstance(activity)
        await("CameraX") { cameraProvider.isDone }
        screen.withText("Take a picture")!!.performClick()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        await("the camera") { navHost.childFragmentManager.primaryNavigationFragment is CameraFragment }
        screen.await("the camera's controls") { "Done" in it }
        val store = navHost.childFragmentManager.primaryNavigationFragment!!.viewModelStore
        // The capture stand-in (as in CameraTest): CameraX finds no camera under Robolectric.
        store.keys().firstNotNullOf { store[it] as? FinnCameraViewModel }.onNewPhoto(photo("side.jpg"))
        screen.tap("Done")
        awaitPictures(1)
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
