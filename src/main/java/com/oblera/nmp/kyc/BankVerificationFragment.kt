/*
 * Hosts a Compose bank verification screen and turns the callback URLs it reports into navigation.
 * A URL with a report id saves that id in the graph-scoped KycViewModel and moves on to the KYC
 * report screen. An error or a user cancel is reported to the view model and leads back. Callbacks
 * may arrive while the fragment is paused, so navigation is then held in two flags, replayed in
 * onResume and kept across recreation through the saved state bundle.
 */
package com.oblera.nmp.kyc

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.compose.screens.BankVerificationScreen
import com.oblera.nmp.kyc.navigation.KycScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.androidx.navigation.koinNavGraphViewModel

internal class BankVerificationFragment : Fragment() {

    /**
     * Navigation from callbacks only runs while resumed; otherwise it is deferred through
     * shouldNavigateToNextScreen or shouldNavigateBack.
     */
    private var isFragmentInForeground = false
    private var shouldNavigateToNextScreen = false
    private var shouldNavigateBack = false

    /**
     * Scoped to the know_your_customer_graph navigation graph, so other screens in that graph
     * share this instance.
     */
    private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Restores navigation deferred before recreation; with no bundle both flags start false.
        shouldNavigateToNextScreen = savedInstanceState?.getBoolean(ARGUMENT_SHOULD_NAVIGATE) ?: false
        shouldNavigateBack = savedInstanceState?.getBoolean(ARGUMENT_SHOULD_NAVIGATE_BACK) ?: false
        val view = ComposeView(requireContext())
        view.setContent {
            BankVerificationScreen(
                bankVerificationUrl = kycViewModel.bankUrl,
                handleCallback = ::handleCallback,
                onCancel = ::verificationCanceled,
            )
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        isFragmentInForeground = true
        // Forward navigation wins if both flags are set. Each flag is cleared before it is acted
        // on, so each navigation runs once.
        if (shouldNavigateToNextScreen) {
            shouldNavigateToNextScreen = false
            view?.context?.let { context -> context.navigator.set(context, KycScreens.KycReport) }
        } else if (shouldNavigateBack) {
            shouldNavigateBack = false
            view?.context?.let { context -> context.navigator.goBack(context) }
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentInForeground = false
    }

    private fun handleCallback(url: String) {
        // A report id takes precedence over any error parameter in the same URL.
        val reportId = Uri.parse(url).getQueryParameter("account_verification_report_id")
        if (reportId != null) {
            verificationSucceeded(reportId)
            return
        }
        // Only USER_CANCELLED counts as a cancel; any other error, or no error parameter at all,
        // is treated as a failure.
        when (Uri.parse(url).getQueryParameter("error")) {
            BANK_VERIFICATION_CANCELED_ERROR -> verificationCanceled()
            else -> verificationFailed(url)
        }
    }

    private fun verificationSucceeded(reportId: String) {
        NmpLog.i(this, "KYC: bank verification succeeded")
        kycViewModel.saveBankReportId(reportId)
        if (isFragmentInForeground) {
            view?.context?.let { context -> context.navigator.set(context, KycScreens.KycReport) }
        } else {
            shouldNavigateToNextScreen = true
        }
    }

    private fun verificationFailed(url: String) {
        val query = Uri.parse(url).query
        // Only the query part of the URL goes into the report.
        AssertUtils.send(Throwable("Bank verification error, query: $query"))
        kycViewModel.reportError(ErrorType.TINK_ERROR)
        if (isFragmentInForeground) {
            view?.context?.let { context -> context.navigator.goBack(context) }
        } else {
            shouldNavigateBack = true
        }
    }

    private fun verificationCanceled() {
        AssertUtils.send(Throwable("Bank verification cancelled by user"))
        kycViewModel.bankVerificationCancelled()
        if (isFragmentInForeground) {
            view?.context?.let { context -> context.navigator.goBack(context) }
        } else {
            shouldNavigateBack = true
        }
    }

    /**
     * Stored under the same keys that onCreateView reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ARGUMENT_SHOULD_NAVIGATE, shouldNavigateToNextScreen)
        outState.putBoolean(ARGUMENT_SHOULD_NAVIGATE_BACK, shouldNavigateBack)
    }

    private companion object {
        const val BANK_VERIFICATION_CANCELED_ERROR = "USER_CANCELLED"
        const val ARGUMENT_SHOULD_NAVIGATE = "shouldNavigateToNextScreen"
        const val ARGUMENT_SHOULD_NAVIGATE_BACK = "shouldNavigateBack"
    }
}
