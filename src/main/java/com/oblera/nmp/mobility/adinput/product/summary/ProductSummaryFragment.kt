/*
 * Shows the summary of a chosen product package for an ad and lets the user place the order.
 * Navigation arguments supply the ad id, ad type and selected package. The Compose screen passes
 * the chosen upsell URNs to the view model's order call. The view model's loading flag drives the
 * screen, and its one-shot order results come back to handleEvent, which either navigates onward
 * or shows an error toast.
 */
package com.oblera.nmp.mobility.adinput.product.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.mobility.adinput.tracking.MobilityAdInputTracking
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpToastState
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class ProductSummaryFragment : Fragment() {

    private val args: ProductSummaryFragmentArgs by navArgs()
    private val viewModel: ProductSummaryViewModel by viewModel()
    private val adInputNavigator: AdInputNavigator by inject()
    private val pulseTracker: PulseTrackerHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, before handleEvent first uses the lazily injected
        // navigator.
        loadKoinModules(mobilityAdInputNavigationModule)

        // Sends the view event each time the view is created, so coming back to this fragment from
        // the back stack tracks it again; isNewAd is always true here.
        pulseTracker.track(
            MobilityAdInputTracking.trackViewUpsaleProducts(
                adId = args.adId,
                adType = args.adType,
                isNewAd = true,
                productPackage = args.selectedChoice,
            ),
        )

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // This sits inside the composition, so the activity title is set again
                    // whenever this block recomposes; nothing happens while activity is null.
                    this@ProductSummaryFragment.activity?.let {
                        it.title = stringResource(R.string.ad_base_product_publish)
                    }
                    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
                    // Remembered so the same toast state survives recomposition; the screen
                    // displays it and handleEvent writes to it, which ties the error toast to this
                    // screen.
                    val errorToastState = remember { WarpToastState() }
                    // Read here because stringResource only works in composable code, while
                    // handleEvent runs in the collecting coroutine.
                    val errorMessage = stringResource(no.fenrivex.dna.R.string.generic_error)

                    ProductSummaryScreen(
                        item = args.selectedChoice,
                        isLoading = isLoading,
                        errorToastState = errorToastState,
                        onPlaceAdWithProduct = { selectedUpsellUrns ->
                            viewModel.order(
                                adId = args.adId,
                                selectedProductPackageUrn = args.selectedChoice.specificationUrn,
                                selectedUpsellUrns = selectedUpsellUrns,
                            )
                        },
                        onBack = { context.navController().navigateUp() },
                    )

                    // Keyed on Unit, so collection starts once when this content enters
                    // composition and stops when it leaves; results emitted while nothing collects
                    // are not replayed.
                    LaunchedEffect(Unit) {
                        viewModel.orderResult.collect { event ->
                            handleEvent(event, errorToastState, errorMessage)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached to the view lifecycle rather than the fragment's, so it follows each view
        // creation and destruction.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    private fun handleEvent(event: OrderResult, errorToastState: WarpToastState, errorMessage: String) {
        when (event) {
            is OrderResult.ReadyForPayment -> adInputNavigator.onOrderReadyForPayment(
                context = requireContext(),
                adId = args.adId,
                adType = args.adType,
                orderId = event.orderId,
            )

            is OrderResult.Completed -> adInputNavigator.onOrderCompleted(
                context = requireContext(),
                adId = args.adId,
                adType = args.adType,
                orderId = event.orderId,
            )

            OrderResult.OrderFailed -> errorToastState.showToast(message = errorMessage)
        }
    }
}
