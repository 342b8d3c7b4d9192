/*
 * Hosts the second KYC step as a Compose screen inside a fragment, passing it the shared KYC view
 * model, the view model's event tracker and two callbacks. The view model is resolved lazily from
 * the KYC graph's back stack entry, so it can only be read once the fragment is attached to a nav
 * controller holding that graph. Both callbacks go through the navigator found from the view's
 * context, to bank verification or to cancellation.
 */
package com.oblera.nmp.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.kyc.compose.screens.KycStepTwoScreen
import com.oblera.nmp.kyc.navigation.KycScreens
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class KycStepTwoFragment : Fragment() {

    // Scoped to the KYC navigation graph so all KYC steps share one view model
    @OptIn(KoinInternalApi::class)
    private val kycViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val storeOwner = findNavController().getBackStackEntry(R.id.know_your_customer_graph)
        resolveViewModel(
            KycViewModel::class,
            storeOwner.viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope(),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).also {
        it.setContent {
            KycStepTwoScreen(
                onNext = ::navigateToKYC,
                onCancel = ::onCancelClick,
                viewModel = kycViewModel,
                trackEvent = kycViewModel.pulseTrackerHelper::track,
            )
        }
    }

    fun navigateToKYC() {
        // If the view is already gone, there is no context and the click does nothing.
        view?.context?.let {
            getNavigator(it).set(it, KycScreens.BankVerify)
        }
    }

    private fun onCancelClick() {
        view?.context?.let {
            getNavigator(it).set(it, KycScreens.KycCancellation)
        }
    }
}
