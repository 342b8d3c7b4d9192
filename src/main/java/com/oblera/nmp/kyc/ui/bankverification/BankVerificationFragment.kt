/*
 * Hosts the bank verification web screen and turns the redirect URL it reports into a success,
 * cancel or failure outcome. Each outcome updates the KycViewModel shared across the KYC
 * navigation graph, then moves forward to KycReport or back. If an outcome arrives while the
 * fragment is not resumed, the move is recorded in two flags instead. Those flags are kept in
 * saved instance state and consumed in onResume. isFragmentInForeground is set by onResume and
 * cleared by onPause, and it decides between navigating now and deferring.
 */
package com.oblera.nmp.kyc.ui.bankverification

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.ErrorType
import com.oblera.nmp.kyc.KycViewModel
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * Compared with the redirect's error query parameter to tell a user cancel from every other
 * failure.
 */
private const val USER_CANCELED = "USER_CANCELLED"
/**
 * A redirect URL carrying this query parameter counts as a successful verification, whatever else
 * it holds.
 */
private const val ACCOUNT_VERIFICATION_REPORT_ID = "account_verification_report_id"

class BankVerificationFragment : Fragment() {
    /**
     * Scoped to the know_your_customer_graph navigation graph rather than to this fragment, so
     * other screens in that graph share this instance.
     */
    private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)
    /**
     * Navigation is attempted directly only while this is true; otherwise one of the two flags
     * below is set.
     */
    private var isFragmentInForeground: Boolean = false
    private var shouldNavigateToNextScreen: Boolean = false
    private var shouldGoBack: Boolean = false

    /**
     * Called from the WebView client with the full redirect URL. The report id is checked first,
     * so "...?account_verification_report_id=abc&error=X" counts as success. With no report id,
     * only error=USER_CANCELLED is a cancel; any other error value, or none at all, is a failure.
     */
    internal fun handleCallback(url: String) {
        val reportForAccountVerification =
            Uri.parse(url).getQueryParameter(ACCOUNT_VERIFICATION_REPORT_ID)

        if (reportForAccountVerification != null) {
            verificationSucceeded(reportForAccountVerification)
        } else {
            when (Uri.parse(url).getQueryParameter("error")) {
                USER_CANCELED -> verificationCanceled()
                else -> verificationFailed(url)
            }
        }
    }

    /**
     * Logs the raw query string and reports TINK_ERROR whether or not the fragment is in the
     * foreground, then goes back now or defers that.
     */
    private fun verificationFailed(url: String) {
        Uri.parse(url).query
            .let {
                AssertUtils.send(Throwable("Bank verification error, query: $it"))
                kycViewModel.reportError(ErrorType.TINK_ERROR)
            }.also {
                if (!isFragmentInForeground) {
                    shouldGoBack = true
                } else {
                    // If the view is already gone, nothing navigates and no flag is set.
                    view?.let { it1 ->
                        it1.context?.let { parentContext ->
                            parentContext.getNavigator().goBack(parentContext)
                        }
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Restores pending moves after recreation, so an outcome received in the background still
        // navigates once the fragment resumes.
        shouldNavigateToNextScreen =
            savedInstanceState?.getBoolean("shouldNavigateToNextScreen") ?: false
        shouldGoBack = savedInstanceState?.getBoolean("shouldGoBack") ?: false

        // The screen reads the URL from the view model and gets both outcome callbacks.
        return ComposeView(requireContext()).apply {
            setContent {
                BankVerificationScreen(
                    kycViewModel.bankUrl,
                    ::handleCallback,
                    ::verificationCanceled,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isFragmentInForeground = true
        if (shouldNavigateToNextScreen) {
            // Cleared before navigating, so the deferred move runs only once. It goes to
            // KycReport; only the success path sets this flag.
            shouldNavigateToNextScreen = false
            view?.let {
                it.context?.let { parentContext ->
                    parentContext.getNavigator().set(parentContext, KycScreens.KycReport)
                }
            }
        }
        // When both flags are set, the move to KycReport runs first and this back move follows it.
        if (shouldGoBack) {
            shouldGoBack = false
            view?.let {
                it.context?.let { parentContext ->
                    parentContext.getNavigator().goBack(parentContext)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // From here on, outcomes are deferred until the next onResume.
        isFragmentInForeground = false
    }

    /**
     * Saves the report id in the shared view model before navigating, so the id is stored even
     * when the move is deferred.
     */
    private fun verificationSucceeded(reportId: String) {
        NmpLog.i(this, "KYC: bank verification succeeded")
        kycViewModel.saveBankReportId(reportId)

        if (!isFragmentInForeground) {
            shouldNavigateToNextScreen = true
        } else {
            view?.let {
                it.context?.let { parentContext ->
                    parentContext.getNavigator().set(parentContext, KycScreens.KycReport)
                }
            }
        }
    }

    /**
     * Also passed to the screen as its cancel callback. It sends an assertion, notifies the view
     * model, then goes back now or defers that.
     */
    internal fun verificationCanceled() {
        AssertUtils.send(Throwable("Bank verification cancelled by user"))
        kycViewModel.bankVerificationCancelled()
        if (!isFragmentInForeground) {
            shouldGoBack = true
        } else {
            view?.let {
                it.context?.let { parentContext ->
                    parentContext.getNavigator().goBack(parentContext)
                }
            }
        }
    }

    /**
     * These keys must match the ones read in onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("shouldNavigateToNextScreen", shouldNavigateToNextScreen)
        outState.putBoolean("shouldGoBack", shouldGoBack)
    }
}
