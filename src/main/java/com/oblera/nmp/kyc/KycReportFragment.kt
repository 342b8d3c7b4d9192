/*
 * Hosts the KYC report Compose screen in a fragment and turns its cancel, change and
 * submit-success callbacks into navigator calls. The view model is shared across the KYC graph, so
 * the report sees state set by earlier steps.
 */
package com.oblera.nmp.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.kyc.compose.screens.KycReportView
import com.oblera.nmp.kyc.navigation.KycScreens
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.navigation.koinNavGraphViewModel

class KycReportFragment : Fragment() {

    /**
     * Scoped to know_your_customer_graph, so fragments in that graph get the same instance.
     */
    private val kycViewModel: KycViewModel by koinNavGraphViewModel(
        navGraphId = R.id.know_your_customer_graph,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            KycReportView(
                onCancelClick = ::onCancelClick,
                onChangeClick = ::onChangeClick,
                onSubmitSuccess = ::onSubmitSuccess,
                viewModel = kycViewModel,
                pulseTrackingHandler = kycViewModel.pulseTrackerHelper::track,
            )
        }
    }

    fun onCancelClick() {
        // With no view or context, such as after the view is destroyed, the click does nothing.
        view?.context?.let {
            it.getNavigator().set(context = it, KycScreens.KycCancellation)
        }
    }

    fun onChangeClick() {
        view?.context?.let {
            it.getNavigator().set(context = it, KycScreens.BankVerify)
        }
    }

    fun onSubmitSuccess() {
        view?.context?.let {
            it.getNavigator().set(context = it, KycScreens.KycCancellation)
            // Set after the cancellation screen, so the success screen, carrying the next
            // destination deep link, is set last.
            it.getNavigator().set(context = it, KycScreens.KycSuccess(kycViewModel.nextDestinationDeepLink))
        }
    }
}
