/*
 * Hosts the manual bank-account entry screen in a ComposeView and turns its click events into
 * view-model calls and navigation. Screen state comes from a fragment-scoped view model. A
 * successful submission's report id is stored in a view model shared across the KYC navigation
 * graph before the app moves to the report screen, and cancelling moves to the cancellation
 * screen.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.state.rememberBankAccountFormState
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

class KycManualBankAccountInputFragment : Fragment() {

    private val viewmodel by viewModel<KycManualBankAccountInputViewModel>()
    /**
     * Scoped to the know_your_customer_graph back-stack entry, so every screen in that graph gets
     * this same instance and the saved report id outlives this fragment.
     */
    private val kycViewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)
    /**
     * Resolved from Koin when the fragment is constructed; the same instance goes to both the form
     * state and the screen.
     */
    private val bankInputFieldsProvider: BankInputFieldsProvider =
        KoinJavaComponent.get(BankInputFieldsProvider::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Collection pauses while the lifecycle is below STARTED and resumes with the latest
            // value when it starts again.
            val uiState by viewmodel.state.collectAsStateWithLifecycle()
            val bankAccountFormState = rememberBankAccountFormState(bankInputFieldsProvider)

            NMPTheme {
                val pulseTrackerHelper = kycViewModel.pulseTrackerHelper
                KycManualBankAccountInputScreen(
                    state = uiState,
                    formState = bankAccountFormState,
                    bankInputFieldsProvider = bankInputFieldsProvider,
                    onClickEvent = ::onClickEvent,
                    trackEvent = pulseTrackerHelper::track
                )
            }
        }
    }

    /**
     * Submit passes the four bank fields through unchanged with onSubmitSuccess as the completion
     * callback; Retry only resets the view-model state, and Cancel leaves the flow.
     */
    private fun onClickEvent(event: KycManualBankAccountInputClickEvent) {
        when (event) {
            is KycManualBankAccountInputClickEvent.Submit -> {
                val bankAccount = event.bankAccount
                viewmodel.submitBankAccount(
                    iban = bankAccount.iban,
                    accountNumber = bankAccount.accountNumber,
                    bankCode = bankAccount.bankCode,
                    clearingNumber = bankAccount.clearingNumber,
                    onSubmitted = ::onSubmitSuccess
                )
            }
            is KycManualBankAccountInputClickEvent.Retry -> viewmodel.resetState()
            is KycManualBankAccountInputClickEvent.Cancel -> onCancel()
        }
    }

    private fun onSubmitSuccess(reportId: String) {
        // The id is stored in the graph-scoped view model before navigation, so it is already
        // saved when the report screen is set.
        kycViewModel.saveBankReportId(reportId)
        // If the fragment's view is already gone, the context is null and nothing is navigated,
        // although the report id has still been saved.
        view?.context?.let { context -> context.getNavigator().set(context, KycScreens.KycReport) }
    }

    private fun onCancel() {
        // As with submission, a null view means the cancellation screen is not set.
        view?.context?.let { context -> context.getNavigator().set(context, KycScreens.KycCancellation) }
    }
}
