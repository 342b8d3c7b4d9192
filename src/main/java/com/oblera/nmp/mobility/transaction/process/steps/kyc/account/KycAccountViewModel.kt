/*
 * Loads the seller's account data from KycRepository into Compose state and turns it into one of
 * two screens: accept the previous account, or type a new eleven-digit number. Typing a full
 * number looks up its bank; saving posts the number for the route's ad and, on success, emits a
 * NavigateToSummary event. Events collect in a list that the screen removes one by one with
 * onEventHandled, while the loaded dto is kept in account so the buttons can rebuild the screen
 * without another fetch.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionDestination
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycAccountButtonUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycAccountEventsUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.KycUI
import com.oblera.nmp.mobility.transaction.process.steps.kyc.repository.KycAccountDto
import com.oblera.nmp.mobility.transaction.process.steps.kyc.repository.KycRepository
import kotlinx.coroutines.launch

/**
 * The account step of a vehicle sale: the seller accepts the last sale's account or gives a new
 * account number, which the server checks and keeps before the step moves on to the summary.
 */
class KycAccountViewModel(
    private val route: TransactionDestination.KycAccount,
    private val repository: KycRepository,
) : ViewModel() {

    /**
     * Loading until the first fetch returns, then Success or Error; each refresh sets Loading
     * again.
     */
    private val _state: MutableState<KycUI> = mutableStateOf(KycUI.Loading)
    val state: State<KycUI> get() = _state

    private val _events = mutableStateOf<List<KycAccountEventsUi>>(emptyList())
    val events: State<List<KycAccountEventsUi>> get() = _events

    /**
     * The last fetched dto; null until a fetch succeeds, and onButtonClicked ignores taps while it
     * is null.
     */
    private var account: KycAccountDto? = null

    init {
        refresh()
    }

    fun refresh() {
        _state.value = KycUI.Loading
        viewModelScope.launch {
            // With no previous account the screen opens straight in input mode, since there is
            // nothing to accept.
            repository.getKycAccount().fold(
                ifLeft = { _state.value = KycUI.Error },
                ifRight = { dto ->
                    account = dto
                    _state.value = dto.toUi(editing = dto.previousAccount == null)
                },
            )
        }
    }

    /**
     * Does nothing unless the input field is shown. Each keystroke clears the old error and bank
     * name; only a value with exactly 11 digits once other characters are dropped, e.g. "1234 56
     * 78903", starts a bank lookup. A failed lookup is ignored.
     */
    fun onAccountNumberInput(accountNumber: String) {
        val input = currentInput() ?: return
        updateInput(input.copy(value = accountNumber, error = null, bankName = null))
        val digits = accountNumber.digits()
        if (digits.length != ACCOUNT_NUMBER_LENGTH) return
        viewModelScope.launch {
            repository.checkBankName(digits).onRight { response ->
                // Only if the field still holds the number that was looked up.
                currentInput()?.takeIf { it.value?.digits() == digits }?.let { updateInput(it.copy(bankName = response.bankName)) }
            }
        }
    }

    /**
     * SelectAccountButton passes accountNumber null and the previous account's masked number, so
     * the summary shows the kept account.
     */
    fun onButtonClicked(button: KycAccountButtonUi) {
        val dto = account ?: return
        when (button) {
            is KycAccountButtonUi.SelectAccountButton -> sendEvent(
                KycAccountEventsUi.NavigateToSummary(
                    adId = route.adId,
                    bankName = dto.previousAccount?.bankName,
                    accountNumber = null,
                    previousAccountNumber = dto.previousAccount?.maskedAccountNumber,
                ),
            )
            is KycAccountButtonUi.EditAccountButton -> _state.value = dto.toUi(editing = true)
            is KycAccountButtonUi.SaveNewAccountButton -> saveNewAccount(dto)
            KycAccountButtonUi.GoBack -> sendEvent(KycAccountEventsUi.NavigateBack)
        }
    }

    private fun saveNewAccount(dto: KycAccountDto) {
        val input = currentInput() ?: return
        // Only digits are sent, so an empty or cleared field sends an empty string.
        val accountNumber = input.value.orEmpty().digits()
        viewModelScope.launch {
            repository.setNewAccount(route.adId, accountNumber).fold(
                ifLeft = { sendEvent(KycAccountEventsUi.GeneralError) },
                ifRight = { (code, result) ->
                    when {
                        // success must be exactly true; a 2xx answer with neither success nor a
                        // message, any other code and a failed call all end in GeneralError. The
                        // bank name sent on is the one the input held when saving began.
                        code in 200..299 && result?.success == true -> sendEvent(
                            KycAccountEventsUi.NavigateToSummary(
                                adId = route.adId,
                                bankName = input.bankName,
                                accountNumber = accountNumber,
                                previousAccountNumber = dto.previousAccount?.maskedAccountNumber,
                            ),
                        )
                        // The hub's word on a number it refuses goes under the field.
                        code in 200..299 && result?.message != null -> currentInput()?.let { updateInput(it.copy(error = result.message)) }
                        else -> sendEvent(KycAccountEventsUi.GeneralError)
                    }
                },
            )
        }
    }

    /**
     * List minus an element removes only its first equal occurrence, so an event sent twice stays
     * once after one handling.
     */
    fun onEventHandled(event: KycAccountEventsUi) {
        _events.value = _events.value - event
    }

    private fun sendEvent(event: KycAccountEventsUi) {
        _events.value = _events.value + event
    }

    /**
     * Null while loading, on error or in accept mode, which makes the input handlers do nothing
     * then.
     */
    private fun currentInput(): AccountInputUI.InputAccount? =
        ((_state.value as? KycUI.Success)?.accountInput as? AccountInputUI.InputAccount)

    private fun updateInput(input: AccountInputUI.InputAccount) {
        (_state.value as? KycUI.Success)?.let { _state.value = it.copy(accountInput = input) }
    }

    /**
     * editing true forces input mode even with a previous account; the input starts empty either
     * way.
     */
    private fun KycAccountDto.toUi(editing: Boolean): KycUI.Success {
        val previous = previousAccount
        return if (!editing && previous != null) {
            KycUI.Success(
                title = title,
                subtitle = subtitle,
                accountInput = AccountInputUI.AcceptPrevious(previous.title, previous.bankName, previous.maskedAccountNumber),
                primaryButton = KycAccountButtonUi.SelectAccountButton(selectAccountButtonText),
                secondaryButton = KycAccountButtonUi.EditAccountButton(editAccountButtonText),
            )
        } else {
            KycUI.Success(
                title = title,
                subtitle = subtitle,
                accountInput = AccountInputUI.InputAccount(
                    label = accountInput.label,
                    value = null,
                    placeholder = accountInput.placeholder,
                    helpText = accountInput.helpText,
                    error = null,
                    bankName = null,
                ),
                primaryButton = KycAccountButtonUi.SaveNewAccountButton(saveAccountButtonText),
                secondaryButton = KycAccountButtonUi.GoBack,
            )
        }
    }

    private fun String.digits() = filter { it.isDigit() }

    private companion object {
        const val ACCOUNT_NUMBER_LENGTH = 11
    }
}
