/*
 * Hosts the second KYC step as a Compose screen in a fragment that shares its view model with the
 * know_your_customer_graph navigation graph. The screen gets two callbacks, one moving on to bank
 * verification and one cancelling, and each is routed through a navigator looked up from the
 * view's context.
 */
package com.oblera.nmp.kyc.ui.steptwo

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

class KycStepTwoFragment : Fragment() {
  private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)
  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
         setContent {
           KycStepTwoScreen(
                      onNext = ::navigateToKYC,
                               onCancel = ::onCancelClick,
                               viewModel = kycViewModel,
                               trackEvent = kycViewModel.pulseTrackerHelper::track,
                             )
         }
       }

  private fun navigateToKYC() {
    // Does nothing when the view no longer exists, so a late click after the view is destroyed is
    // dropped.
    this.view?.context?.let { getNavigator(it).set(it, KycScreens.BankVerify) }
  }

  private fun onCancelClick() {
    this.view?.context?.let { getNavigator(it).set(it, KycScreens.KycCancellation) }
  }
}
