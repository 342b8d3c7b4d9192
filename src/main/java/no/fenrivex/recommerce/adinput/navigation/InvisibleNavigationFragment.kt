/*
 * Shows a blank screen with a top bar and a loading indicator while the view model works out where
 * to go next, then performs each navigation step the view model emits. The fragment collects the
 * view model's navState and turns each event into a navigator call: go back, open the eID
 * verification popup, or replace the top screen with shipping. The popup's answer comes back
 * through a fragment result listener and is passed on to onEiDVerificationResult. Back taps in the
 * top bar also go to the view model first, not straight to the navigator.
 */
package no.fenrivex.recommerce.adinput.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.navigator
import no.fenrivex.recommerce.adinput.eid.navigation.EiDVerificationScreens
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class InvisibleNavigationFragment : Fragment() {
    /**
     * Obtained through Koin's fragment viewModel delegate, so the same instance survives
     * configuration changes while the fragment stays alive.
     */
    private val viewModel by viewModel<InvisibleNavigationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NMPTheme {
                Box(
                    modifier = Modifier
                        .background(WarpTheme.colors.background.default)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Keyed on viewModel, so collection starts once when this first composes and
                    // is cancelled when the composition is disposed. Events are only handled while
                    // the view exists, which keeps the requireContext calls in
                    // handleNavigationEvent valid.
                    LaunchedEffect(viewModel) {
                        viewModel.navState.collect {
                            handleNavigationEvent(it)
                        }
                    }
                    Column(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The navigation icon only calls viewModel.goBack. The fragment itself
                        // navigates back only when a GoBack event arrives in
                        // handleNavigationEvent.
                        WarpTopAppBar(
                            title = "",
                            navigationIcon = {
                                IconButton(onClick = {
                                    viewModel.goBack()
                                }) {
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = WarpTheme.colors.background.default,
                                navigationIconContentColor = WarpTheme.colors.text.default,
                            )
                        )
                        ComposeLoadingLayout()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle rather than the fragment's, so it follows
        // this view's creation and destruction.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        // The key must match the one the eID popup uses when it sets its result. If is_verified is
        // absent, it is read as false, so a missing answer counts as not verified.
        setFragmentResultListener("eid_verification_popup_fragment_screen") { _, bundle ->
            viewModel.onEiDVerificationResult(bundle.getBoolean("is_verified", false))
        }
    }

    private fun handleNavigationEvent(navigationEvent: InvisibleNavigationViewModel.NavigationEvent) {
        when (navigationEvent) {
            InvisibleNavigationViewModel.NavigationEvent.GoBack -> {
                requireContext().navigator.goBack(requireContext())
            }

            is InvisibleNavigationViewModel.NavigationEvent.OpenEiDVerificationConfirmationScreen -> {
                // Opens the popup for the event's ad, and its result returns through the listener
                // registered in onViewCreated.
                requireContext().navigator.set(
                    requireContext(),
                    EiDVerificationScreens.OpenEiDVerificationPopup(
                        navigationEvent.adId
                    )
                )
            }

            is InvisibleNavigationViewModel.NavigationEvent.ShippingScreen -> {
                // Uses replaceTop, unlike the set call used for the popup. ShippingArgs is rebuilt
                // by position from the event's args: adId, adType, adRevision, editMode. Its
                // constructor parameter order must keep matching this.
                requireContext().navigator.replaceTop(
                    requireContext(),
                    EiDVerificationScreens.Shipping(
                        ShippingArgs(
                            navigationEvent.args.adId,
                            navigationEvent.args.adType,
                            navigationEvent.args.adRevision,
                            navigationEvent.args.editMode
                        )
                    )
                )
            }
        }
    }
}
