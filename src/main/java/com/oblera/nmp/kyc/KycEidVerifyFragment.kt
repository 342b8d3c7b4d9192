/*
 * Hosts the Compose eID verification screen and feeds it the eID URL from the KYC view model
 * shared across the know-your-customer graph. On success it reports to the view model and moves to
 * the second KYC step. On cancel it reports to the view model and goes back.
 */
package com.oblera.nmp.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.compose.screens.KycEidVerifyScreen
import com.oblera.nmp.kyc.navigation.KycScreens
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.navigation.koinNavGraphViewModel

class KycEidVerifyFragment : Fragment() {

    /**
     * Scoped to the navigation graph, so this and the other KYC screens share one instance and its
     * state.
     */
    private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            KycEidVerifyScreen(
                eIdUrl = kycViewModel.eIdUrl,
                onSuccess = ::verificationSucceeded,
                onCancel = ::verificationCanceled
            )
        }
    }

    private fun verificationSucceeded() {
        NmpLog.i(this, "KYC: eID verification succeeded, navigating to KycStepTwo")
        kycViewModel.eIdVerificationSucceeded()
        // If the view is already gone, navigation is skipped, but the view model has still been
        // told.
        view?.context?.let {
            it.getNavigator().set(it, KycScreens.KycStepTwo)
        }
    }

    private fun verificationCanceled() {
        kycViewModel.eIdVerificationCancelled()
        view?.let {
            val context = it.context
            context.getNavigator().goBack(context)
        }
    }
}
