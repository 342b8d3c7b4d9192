/*
 * Hosts the KYC report screen in a ComposeView and turns its three user actions into navigation.
 * The view model is scoped to the know_your_customer_graph navigation graph, so it is shared by
 * that graph's destinations rather than owned by this fragment. KycReportView gets the callbacks,
 * the view model and its tracker's track function.
 */
package com.oblera.nmp.kyc.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.KycViewModel

import no.fenrivex.android.navigation.getNavigator

import org.koin.androidx.navigation.koinNavGraphViewModel

public class KycReportFragment : Fragment() {
    private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                KycReportView(
                    ::onCancelClick,
                    ::onChangeClick,
                    ::onSubmitSuccess,
                    kycViewModel,
                    kycViewModel.pulseTrackerHelper::track
                )
            }
        }
    }

    private fun onCancelClick() {
        // When the fragment's view is gone, view is null and the call is skipped without
        // navigating.
        view?.context?.let { getNavigator(it).set(it, KycScreens.KycCancellation) }
    }

    private fun onChangeClick() {
        view?.context?.let { getNavigator(it).set(it, KycScreens.BankVerify) }
    }

    private fun onSubmitSuccess() {
        // Sets the cancellation screen first, then success with the view model's
        // nextDestinationDeepLink.
        view?.context?.let {
            getNavigator(it).set(it, KycScreens.KycCancellation)
            getNavigator(it).set(it, KycScreens.KycSuccess(kycViewModel.nextDestinationDeepLink))
        }
    }
}
