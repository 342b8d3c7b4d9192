/*
 * Shows the shipping step of ad input as a Compose screen driven by ShippingViewModel. The page
 * gets two callbacks: one opens an onboarding dialog on the hosting activity, the other opens
 * links through Auth. Once the view exists, the fragment starts loading, hides the bottom bar and
 * collects navigation events while started. Each event either goes back through the app navigator
 * or moves forward via the ad input navigator with the ad's id, revision and type.
 */
package no.fenrivex.recommerce.adinput.shipping

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.shipping.page.ShippingPage
import no.fenrivex.recommerce.adinput.shipping.page.ShippingViewModel
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItOnboardingDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShippingFragment : Fragment() {
    private val adInputNavigator: RecommerceAdInputNavigator by inject()
    internal val viewModel: ShippingViewModel by viewModel()

    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Captured once during composition, so links open with the composition's context,
                // while the onboarding callback calls requireContext only when it fires.
                val context = LocalContext.current
                NMPTheme {
                    Box(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxWidth()
                    ) {
                        ShippingPage(
                            viewModel = viewModel,
                            onShowOnboarding = { showFiksFerdigInfoBottomSheet(requireContext(), it) },
                            openExternalLink = { url -> openExternalLink(url, context) }
                        )
                        // Declared after ShippingPage inside the outer Box, so the snackbar host
                        // is drawn on top of the page and pinned to its bottom edge.
                        Box(
                            modifier = Modifier.align(Alignment.BottomCenter)
                        ) {
                            FinnSnackbarHost(viewModel.snackbarHostState)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so coming back to this fragment from the back stack loads
        // the data again.
        viewModel.load()
        // Registered on the view lifecycle, so the bottom bar controller follows the view rather
        // than the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        viewLifecycleOwner.lifecycleScope.launch {
            // Bound to the fragment's own lifecycle, not the view's
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection is cancelled when the fragment drops below STARTED and begins again
                // on the next start, so events are only handled while it is visible.
                viewModel.navigationEvents.collect { handleNavigationEvent(it) }
            }
        }
    }

    internal fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            // GoBack carries no data; Proceed carries the ad details handed on to the navigator.
            NavigationEvent.GoBack -> goBack()
            is NavigationEvent.Proceed -> {
                adInputNavigator.onShippingCompleted(
                    requireContext(),
                    navigationEvent.adId,
                    navigationEvent.adRevision,
                    navigationEvent.adType
                )
            }
        }
    }

    private fun goBack() {
        val context = requireContext()
        // requireContext throws if the fragment is no longer attached when the event arrives.
        context.getNavigator().goBack(context)
    }

    private fun showFiksFerdigInfoBottomSheet(context: Context, onboardingModal: OnboardingModal) {
        val sheet: DialogFragment = ShipItOnboardingDialogFragment(onboardingModal = onboardingModal)
        // The sheet goes on the activity's fragment manager, not this fragment's child manager,
        // under an empty tag.
        sheet.show(
            (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager,
            ""
        )
    }

    private fun openExternalLink(externalUrl: String, context: Context) {
        auth.openExternalLink(context, externalUrl)
    }
}
