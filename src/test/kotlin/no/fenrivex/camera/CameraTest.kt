package no.fenrivex.camera

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.camera.navigation.CameraScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.oblera.nmp.R as AppR

/**
 * The generic camera as the router opens it (CameraScreens.Camera, by its app://input/camera link).
 * The camera device is not rebuilt: CameraX finds no camera under Robolectric, and the test stands in
 * for a capture by handing the screen's view model the photos it would have saved; all after that runs
 * as in the app.
 */
@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: NmpActivity

    private val navHost
        get() = activity.supportFragmentManager.findFragmentById(AppR.id.nav_host_container) as NavHostFragment

    private val destination get() = navHost.navController.currentDestination?.id

    private fun openCamera(): CameraFragment {
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // CameraX is started before the screen asks for it: the compose test's dispatcher would resume the
        // screen's await on CameraX's own thread, where the app's main dispatcher resumes it on the main thread
        val cameraProvider = ProcessCameraProvider.getInstance(activity)
        await("CameraX") { cameraProvider.isDone }
        getNavigator(activity).set(activity, CameraScreens.Camera(CameraMode(multiplePhotos = true)))
        await("the camera") { destination == R.id.camera }
        compose.awaitText("Done")
        return navHost.childFragmentManager.primaryNavigationFragment as CameraFragment
    }

    /** The capture stand-in: the photo a capture saved, handed to the camera screen's view model. */
    private fun CameraFragment.photoTaken(uri: Uri) {
        val store = viewModelStore
        val model = store.keys().mapNotNull { store[it] as? FinnCameraViewModel }.single()
        model.onNewPhoto(uri)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun await(what: String, done: () -> Boolean) = com.oblera.nmp.start.await(what, shown = { "\n" + compose.screen() }, condition = done)

    /** The photos taken come back to the screen that opened the camera when the user is done. */
    @Test
    fun thePhotosTakenAreHandedBackWhenDone() {
        val camera = openCamera()
        var result: List<String>? = null
        navHost.childFragmentManager.setFragmentResultListener(CameraFragment.FRAGMENT_REQUEST_KEY, activity) { _, bundle ->
            result = bundle.getStringArrayList(CameraFragment.BUNDLE_KEY_URIS)
        }
        camera.photoTaken(FIRST)
        camera.photoTaken(SECOND)

        compose.onNodeWithText("Done").performClick()

        await("the camera to close") { destination != R.id.camera }
        assertEquals(listOf(FIRST.toString(), SECOND.toString()), result)
    }

    /** Cancel with photos taken asks first; discarding them deletes them and leaves without a result. */
    @Test
    fun cancellingAfterPhotosAsksAndDeletesThem() {
        val camera = openCamera()
        camera.photoTaken(FIRST)

        compose.onNodeWithText("Cancel").performClick()
        compose.awaitText("Discard the photos?")
        compose.onNodeWithText("Discard").performClick()

        await("the camera to close") { destination != R.id.camera }
        assertNotEquals(R.id.camera, destination)
        val deleted = shadowOf(activity.contentResolver).deleteStatements.map { it.uri }
        assertEquals(listOf(FIRST), deleted)
    }

    private companion object {
        val FIRST: Uri = Uri.parse("content://media/external/images/media/1")
        val SECOND: Uri = Uri.parse("content://media/external/images/media/2")
    }
}
