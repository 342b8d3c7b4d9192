package com.oblera.nmp.kyc.ui.bankaccountinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.kyc.domain.BankAccount
import com.oblera.nmp.kyc.domain.repository.KycRepository
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.ui.components.compose.result.State

/** What the gateway answered to the account the user typed: the bank report made for it. */
data class KycManualBankAccountInputData(val reportId: String)

/** The taps of the manual bank-account input. */
sealed interface KycManualBankAccountInputClickEvent {
    data class Submit(val bankAccount: BankAccountUiModel) : KycManualBankAccountInputClickEvent
    data object Retry : KycManualBankAccountInputClickEvent
    data object Cancel : KycManualBankAccountInputClickEvent
}

/** Sends the typed bank account to the gateway; the form shows while Idle. */
class KycManualBankAccountInputViewModel(
    private val kycRepository: KycRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<State<KycManualBankAccountInputData>>(State.Idle)
    val state: StateFlow<State<KycManualBankAccountInputData>> get() = _state

    /** On success [onSubmitted] gets the report made for the account. */
    fun submitBankAccount(
        iban: String?,
        accountNumber: String?,
        bankCode: String?,
        clearingNumber: String?,
        onSubmitted: (String) -> Unit,
    ) {
        viewModelScope.launch {
            _state.value = State.Loading
            kycRepository.createBankAccount(BankAccount(accountNumber, bankCode, clearingNumber, iban))
                .onSuccess { response ->
                    val reportId = response.reportId
                    if (reportId == null) {
                        _state.value = State.Error(IllegalStateException("No bank report for the account"))
                    } else {
                        _state.value = State.Success(KycManualBankAccountInputData(reportId))
                        onSubmitted(reportId)
                    }
                }
                .onFailure { _state.value = State.Error(it) }
        }
    }

    fun resetState() {
        _state.value = State.Idle
    }
}
