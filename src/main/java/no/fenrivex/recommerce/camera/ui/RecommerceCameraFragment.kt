/*
 * Hosts the AI camera screen in a fragment. It reads the ad type from its arguments, builds the
 * view model with that type, draws the camera in Compose and turns the view model's one-off events
 * into navigation. Events are collected inside the composition, so they are handled only while the
 * view is shown. The category step, the photo upload screen and the system settings are all
 * reached through handleEvent.
 */
package no.fenrivex.recommerce.camera.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.recommerce.camera.Event
import no.fenrivex.recommerce.camera.OpenAppSettings
import no.fenrivex.recommerce.camera.RecommerceCameraViewModel
import no.fenrivex.recommerce.camera.ToCategory
import no.fenrivex.recommerce.camera.UploadPhotos
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The destination recommerce_camera of the recommerce_item_create_graph nav graph, opened by its deeplink
 * app://recommerce/camera: the AI camera of the item creation flow for an item of the link's adType.
 */
class RecommerceCameraFragment : Fragment() {
    /**
     * Falls back to RECOMMERCE when the argument is absent. valueOf throws on a name that is not
     * an AdInType, such as an argument of "FOO".
     */
    private val adType: AdInType by lazy { AdInType.valueOf(requireArguments().getString("adType") ?: AdInType.RECOMMERCE.name) }
    /**
     * The ad type is the view model's parameter, so adType (and with it requireArguments) is first
     * read when the view model is created.
     */
    private val viewModel: RecommerceCameraViewModel by viewModel { parametersOf(adType) }
    private val cameraNavigator by inject<RecommerceCameraNavigator>()
    private val itemCreationFlowNavigator by inject<ItemCreationFlowNavigator>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tied to the view's lifecycle rather than the fragment's, so the bottom bar is hidden
        // only while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        val imageLoader = FinnImageLoader(requireContext())
        return ComposeView(requireContext()).apply {
            setContent {
                // Keyed on the view model, so collection starts once per composition and stops
                // when the composition leaves.
                LaunchedEffect(viewModel) { viewModel.event.collect(::handleEvent) }
                RecommerceCameraContent(viewModel, imageLoader)
            }
        }
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is ToCategory -> itemCreationFlowNavigator.goToCategory(requireContext(), event.adId)
            // Takes the view model's adId at the moment of the event, whereas ToCategory carries
            // its own adId.
            UploadPhotos -> cameraNavigator.goToPhotoUpload(requireContext(), viewModel.adId, adType)
            // Opens this app's page in the system settings, where a refused permission can be
            // granted.
            OpenAppSettings -> startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)),
            )
        }
    }

    companion object {
        /**
         * The name written here is what adType later parses back with valueOf.
         */
        fun createDeeplink(
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://recommerce/camera",
                "adType" to adType.name,
            )
    }
}
