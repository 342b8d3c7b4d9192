/*
 * Hosts the photo-upload step of the item creation flow as a Compose screen inside a fragment.
 * While its view exists, the fragment hides the bottom bar, collects navigation events from the
 * view model and turns them into flow navigator calls, and starts the ad load a single time. The
 * top bar's back and skip actions and the photo view all delegate to the same view model instance.
 */
package no.fenrivex.recommerce.photoupload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.android.Feature
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.recommerce.adinput.navigation.backIconLambda
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.recommerce.photoupload.ui.UploadPhotosView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class UploadPhotosFragment : Fragment() {

    /**
     * Resolved through Koin and scoped to the fragment, so the same instance and its loaded state
     * outlive configuration changes while the fragment stays.
     */
    private val viewModel: UploadPhotosViewModel by viewModel()

    private val itemCreationFlowNavigator by inject<ItemCreationFlowNavigator>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to the view lifecycle rather than the fragment's, so a new observer is added for
        // each created view and follows that view's lifetime.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Keyed on the view model, so collection starts once per composition and is
                    // cancelled when the composition leaves.
                    LaunchedEffect(viewModel) {
                        viewModel.navigationEvent.collect { handleNavigationEvent(it) }
                    }
                    // Load the ad only once, also across configuration changes
                    var loadPageHasBeenTriggered by rememberSaveable { mutableStateOf(false) }
                    if (!loadPageHasBeenTriggered) {
                        // The flag is set only after the load call returns, so if the composition
                        // is torn down before that point the load runs again on the next
                        // composition.
                        LaunchedEffect(Unit) {
                            viewModel.getAdWithPhotos()
                            loadPageHasBeenTriggered = true
                        }
                    }
                    WarpScaffold(
                        topBar = {
                            WarpTopAppBar(
                                title = stringResource(R.string.upload_photos_screen_title),
                                navigationIcon = { IconButton({ viewModel.goBack(context) }) { backIconLambda() } },
                                actions = { WarpButton(onClick = viewModel::skipPhotoUpload, style = WarpButtonStyle.Quiet) { WarpText("Skip") } },
                            )
                        }
                    ) { innerPadding ->
                        UploadPhotosView(
                            modifier = Modifier.padding(innerPadding.withDisplayCutout()),
                            viewModel = viewModel
                        )
                    }
                }
            }
        }
    }

    private fun handleNavigationEvent(navigationEvent: ItemCreationNavigationEvent) {
        // Proceed leads to category selection only when the feature check reports notSupported;
        // otherwise it completes the flow. Events other than Proceed and Exit are ignored.
        if (navigationEvent is Proceed) {
            if (Feature.SET_RECOMMERCE_CAMERA_GO_TO_CATEGORY_OFF.notSupported()) {
                itemCreationFlowNavigator.goToCategory(requireContext(), navigationEvent.adId)
            } else {
                itemCreationFlowNavigator.onItemCreationFlowCompleted(requireContext(), navigationEvent.adId)
            }
        } else if (navigationEvent is Exit) {
            // Exit completes the flow with the event's ad id, without the feature check.
            itemCreationFlowNavigator.onItemCreationFlowCompleted(requireContext(), navigationEvent.adId)
        }
    }
}
