package no.fenrivex.recommerce

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import java.io.File
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommerceItemEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The item creation flow's AI camera, opened from the New ad tab, makes the flow's item, and its
 * Upload photos button opens the photo step: a photo picked from the gallery is uploaded and
 * stored on that item, and Next goes on to the category step.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecommercePhotoStepTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: NmpActivity

    @Before
    fun servers() {
        GwStandInServer.start()
        // the killswitch of the quick upload sends the photo through the upload that prepares it, which reads files
        System.setProperty(QUICK_UPLOAD_OFF, "true")
    }

    @After
    fun quickUpload() {
        System.clearProperty(QUICK_UPLOAD_OFF)
    }

    private val destination
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentDestination?.id

    /** Opens the AI camera from the New ad tab; the id of the item that it makes. */
    private fun openCamera(): Long {
        GlobalContext.get().get<LocalSignIn>().login()
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.foundation_create_ad_graph
        shadowOf(Looper.getMainLooper()).idle()
        for (tap in listOf("Marketplace", "Sell or give away", "Sell")) {
            compose.awaitText(tap)
            compose.onNodeWithText(tap).performClick()
        }
        await("the AI camera step") { destination == R.id.recommerce_camera }
        val adStateManager = GlobalContext.get().get<AdStateManager>()
        await("the item made") { adStateManager.getAdId() != -1L }
        return adStateManager.getAdId()
    }

    /** Hands the open gallery picker a small photo, and waits until it is stored on the item. */
    private fun pickPhoto(itemId: Long) {
        val photo = File(activity.cacheDir, "table.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val item = RecommerceItemEndpoints.itemData.items.getValue(itemId)
        await("the photo stored on the item") { item.images.isNotEmpty() }
        assertEquals(listOf("ad/bap/$itemId/1.jpg"), item.images.map { it["id"] })
    }

    @Test
    fun aPhotoFromTheGalleryIsStoredOnTheItemAndNextLeadsToTheCategoryStep() {
        val itemId = openCamera()
        compose.awaitText("Upload photos")
        compose.onNodeWithText("Upload photos").performClick()
        await("the photo step") { destination == R.id.item_create_upload_photos }
        compose.awaitText("Add from gallery")
        compose.onNodeWithText("Add from gallery").performClick()
        pickPhoto(itemId)

        compose.onNodeWithText("Next").performClick()
        await("the category step") { destination == R.id.item_create_flow_category }
    }

    private companion object {
        const val QUICK_UPLOAD_OFF = "nmp.feature.SET_QUICK_IMAGE_UPLOAD_TURN_OFF"
    }
}
