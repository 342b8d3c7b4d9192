/*
 * Shows a Compose camera screen inside a fragment and reports the user's chosen images back to the
 * calling screen. onCreateView decodes the JSON camera mode from the navigation argument, hides
 * the system bars and bottom bar, and builds a view model from that mode. It then starts
 * cameraFragmentEffect, which receives the view model and this fragment. handleNavigationEvent
 * turns a Confirm into a fragment result before navigating back, and onDestroy restores the system
 * bars.
 */
package no.fenrivex.camera

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.camera.model.NavigationEvent
import no.fenrivex.json.JsonUtils
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

class CameraFragment : Fragment() {
    /**
     * The cameraMode argument is a JSON string, and readFromDeeplink turns it back into a
     * CameraMode.
     */
    private val cameraArgs: CameraFragmentArgs by navArgs()

    // Resolved on first use, once the fragment is attached to its activity
    private val windowInsetsController: WindowInsetsControllerCompat? by lazy {
        activity?.window?.let {
            WindowCompat.getInsetsController(
                it,
                it.decorView
            )
        }
    }

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Decoding runs before any composition, so a malformed argument makes the object mapper
        // throw from onCreateView.
        val cameraModeDto = readFromDeeplink(cameraArgs.cameraMode)
        windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
        // The observer is tied to the view lifecycle, so it follows the view rather than the
        // fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                FinnTheme {
                    // parametersOf passes the decoded mode to the Koin definition that builds the
                    // view model.
                    val cameraViewModel: FinnCameraViewModel = koinViewModel(parameters = { parametersOf(cameraModeDto) })
                    // Keying on the view model starts the effect once per instance and restarts it
                    // only if a different view model is returned.
                    LaunchedEffect(cameraViewModel) {
                        cameraFragmentEffect(
                            cameraViewModel = cameraViewModel,
                            fragment = this@CameraFragment
                        )
                    }
                    FinnCamera(model = cameraViewModel)
                }
            }
        }
    }

    override fun onDestroy() {
        // Undoes the hide from onCreateView.
        windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        super.onDestroy()
    }

    internal fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            NavigationEvent.Cancel -> goBack()
            is NavigationEvent.Confirm -> {
                // The URIs are stored as strings in an ArrayList so bundleOf can hold them; a
                // Confirm with two URIs gives a two-element list under BUNDLE_KEY_URIS.
                setFragmentResult(
                    FRAGMENT_REQUEST_KEY,
                    bundleOf(BUNDLE_KEY_URIS to ArrayList(navigationEvent.uris.map { it.toString() }))
                )
                // The result is set before going back, so a listener registered for
                // FRAGMENT_REQUEST_KEY can receive it.
                goBack()
            }

            NavigationEvent.Settings -> openSettings()
        }
    }

    private fun goBack() {
        // Does nothing if the fragment is detached or no navigator is found.
        context?.let { context ->
            getNavigator(context)?.also { navigator ->
                navigator.goBack(context)
            }
        }
    }

    private fun openSettings() {
        activity?.apply { goToAppSettings(this, 0) }
    }

    companion object {
        const val FRAGMENT_REQUEST_KEY = "camera_screen"
        const val BUNDLE_KEY_URIS = "uris"

        fun createDeeplink(cameraMode: CameraMode): Uri {
            // The JSON is placed directly into the query value, and readFromDeeplink parses that
            // same text.
            return Uri.parse("app://input/camera?cameraMode=${JsonUtils.getObjectMapper().writeValueAsString(cameraMode)}")
        }

        fun readFromDeeplink(cameraMode: String): CameraMode {
            return JsonUtils.getObjectMapper().readValue(cameraMode, CameraMode::class.java)
        }
    }
}
