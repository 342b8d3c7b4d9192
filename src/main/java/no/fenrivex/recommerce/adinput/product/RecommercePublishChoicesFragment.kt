/*
 * Shows the publish-choices step as a Compose screen inside a fragment. Navigation args feed a
 * Koin-built view model, whose state flow is collected for as long as the lifecycle allows and
 * drawn by the screen. Back goes through the global navigator, and retry asks the view model to
 * fetch again. Confirm hands the view model's loaded result and the chosen option to the ad-input
 * navigator. A bottom-bar controller is tied to each view lifecycle, so the bar is hidden while
 * this view exists.
 */
package no.fenrivex.recommerce.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.product.publish.RecommercePublishChoicesScreen
import no.fenrivex.recommerce.adinput.product.publish.RecommercePublishChoicesViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class RecommercePublishChoicesFragment : Fragment() {
    private val args: RecommercePublishChoicesFragmentArgs by navArgs()
    /**
     * The view model is built on first access, with the ad id, type and revision read from the
     * navigation arguments at that moment, so the arguments must already be present.
     */
    private val viewModel: RecommercePublishChoicesViewModel by viewModel {
        parametersOf(
            PublishChoicesKoinArgs(
                adId = args.adId,
                adType = args.adType,
                adRevision = args.adRevision
            )
        )
    }
    private val adInputNavigator: RecommerceAdInputNavigator by inject()
    private val pulse: PulseTrackerHelper by inject()

    /**
     * A single controller lives for the whole fragment, but it is attached to each new view
     * lifecycle in turn.
     */
    private val hideBottomBarController = HideBottomBarController(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Collection pauses while the lifecycle is below started, so no state is
                    // gathered in the background.
                    val state by viewModel.publishChoicesState.collectAsStateWithLifecycle()
                    RecommercePublishChoicesScreen(
                        state = state,
                        pulseTrackerHelper = pulse,
                        onNavigateBack = {
                            with(context) {
                                // Here the context is the ComposeView's own, and it is passed back
                                // into goBack as this.
                                getNavigator().goBack(this)
                            }
                        },
                        onRetry = {
                            viewModel.fetchPublishChoicesResult()
                        },
                        onConfirm = { choice ->
                            val result = viewModel.publishChoicesResult
                            if (result != null) {
                                adInputNavigator.onPublishChoicesCompleted(
                                    context = requireContext(),
                                    adId = args.adId,
                                    adRevision = args.adRevision,
                                    adType = args.adType,
                                    result = result,
                                    selectedChoice = choice.toCheckoutChoice(),
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is added to the view lifecycle rather than the fragment's, so it is paired
        // with one view at a time.
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarController)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing it here means a later view, made in onViewCreated, gets the observer once and
        // not twice.
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarController)
    }
}
