/*
 * Hosts the first KYC step as a Compose screen inside a fragment whose view model is shared across
 * the know_your_customer_graph navigation graph. On view creation it stores the deep link from its
 * arguments as the next destination, then gives the screen its navigation callbacks and the
 * tracker. Each callback looks up a navigator from the current view's context and sets a screen
 * target. The companion builds the deep link that opens this step, carrying the next destination
 * as a query parameter.
 */
package com.oblera.nmp.kyc.ui.stepone

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.KycViewModel
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.navigation.koinNavGraphViewModel

class KycStepOneFragment : Fragment() {
  /**
   * Scoped to the navigation graph, so fragments that request the same graph id get the same
   * instance and see the saved next destination.
   */
  private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)
  private val args: KycStepOneFragmentArgs by navArgs()
  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Runs on each view creation, including recreation, and always before the screen is composed.
    kycViewModel.saveNextDestination(args.nextDestinationDeepLink)
    return ComposeView(requireContext()).apply {
           setContent {
             KycStepOneScreen(
                                   navigateToEID = ::navigateToEID,
                                   navigateToManualBankAccountInput = ::navigateToManualBankAccountInput,
                                   onCancel = ::onCancelClick,
                                   viewModel = kycViewModel,
                                   trackEvent = kycViewModel.pulseTrackerHelper::track,
                                 )
           }
         }
  }

  private fun navigateToManualBankAccountInput() {
    // The view is null before onCreateView returns and after the view is destroyed, so a click
    // then is ignored.
    this.view?.context?.let {
             getNavigator(it).set(it, KycScreens.KycManualBankAccountInput(KycScreens.Origin.KYC_STEP_ONE))
           }
  }

  private fun navigateToEID() {
    this.view?.context?.let {
             getNavigator(it).set(it, KycScreens.KycEidVerify)
           }
  }

  private fun onCancelClick() {
    this.view?.context?.let { getNavigator(it).set(it, KycScreens.KycCancellation) }
  }

  public companion object {
    public fun createDeeplink(nextDestinationDeepLink: String): Uri {
      NmpLog.i(
              this,
              "Creating deep link for KYC step one with next destination: " +
                nextDestinationDeepLink
            )
      return Uri.Builder().apply {
               encodedPath("app://kyc/start")
               // The value is percent-encoded here, so a next destination containing characters
               // such as '?' or '&' stays one parameter value.
               appendQueryParameter("nextDestinationDeepLink", nextDestinationDeepLink)
             }.build()
    }
  }
}
