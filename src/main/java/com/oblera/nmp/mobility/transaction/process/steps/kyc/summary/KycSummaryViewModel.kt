/*
 * Holds the summary step's screen state and its queue of one-off events. On creation, and on each
 * refresh, it loads the summary for the route's ad, maps it to KycSummaryUi and keeps the raw DTO
 * for its nextUrl. The continue button completes KYC with the route's account number. It then
 * queues either NavigateUri to the hub's next step or CompleteFailed. The edit button queues
 * NavigateBack. The screen reads summaryEvents, carries out each event and hands it back to
 * onEventConsumed, which removes it.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionDestination
import com.oblera.nmp.mobility.transaction.process.steps.kyc.repository.KycRepository
import com.oblera.nmp.mobility.transaction.process.steps.kyc.repository.KycSummaryDto
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.AccountInfoUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.CostUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryButtonUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryEventsUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.ModalUi
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch

/**
 * The summary step of a vehicle sale: the sale's amounts and the account the seller chose (a new
 * number from the account step, or the last sale's). Continuing completes the KYC at the hub, and the
 * sale goes on at the step the hub names.
 */
class KycSummaryViewModel(
    private val route: TransactionDestination.KycSummary,
    private val repository: KycRepository,
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows progress until the first load started in init ends.
     */
    private val _summaryState: MutableState<KycSummaryUi> = mutableStateOf(KycSummaryUi.Loading)
    val summaryState: State<KycSummaryUi> get() = _summaryState

    private val _summaryEvents = mutableStateOf<ImmutableList<KycSummaryEventsUi>>(persistentListOf())
    val summaryEvents: State<ImmutableList<KycSummaryEventsUi>> get() = _summaryEvents

    /**
     * The last summary that loaded. It is null until a load succeeds, and a later failed load
     * leaves the earlier one in place.
     */
    private var summary: KycSummaryDto? = null

    init {
        refresh()
    }

    /**
     * Each call first resets the state to Loading, then sets Error or the mapped Success. If calls
     * overlap, each runs in its own coroutine, and whichever finishes last decides the state.
     */
    fun refresh() {
        _summaryState.value = KycSummaryUi.Loading
        viewModelScope.launch {
            repository.getKycSummary(route.adId).fold(
                ifLeft = { _summaryState.value = KycSummaryUi.Error },
                ifRight = { dto ->
                    summary = dto
                    _summaryState.value = dto.toUi()
                },
            )
        }
    }

    fun onButtonClicked(button: KycSummaryButtonUi) {
        when (button) {
            is KycSummaryButtonUi.EditAccountButton -> sendEvent(KycSummaryEventsUi.NavigateBack)
            is KycSummaryButtonUi.ContinueButton -> viewModelScope.launch {
                // nextUrl is read before completing. If no summary has loaded yet, or it has no
                // nextUrl, even a successful completion queues CompleteFailed rather than
                // navigating.
                val next = summary?.nextUrl
                repository.completeKyc(route.adId, route.accountNumber).fold(
                    ifLeft = { sendEvent(KycSummaryEventsUi.CompleteFailed) },
                    ifRight = { result ->
                        if (result.success && next != null) sendEvent(KycSummaryEventsUi.NavigateUri(Uri.parse(next)))
                        else sendEvent(KycSummaryEventsUi.CompleteFailed)
                    },
                )
            }
        }
    }

    fun onEventConsumed(event: KycSummaryEventsUi) {
        // Subtracting removes only the first equal element. Data objects are equal to themselves,
        // so if CompleteFailed is queued twice, one call removes just one of them.
        _summaryEvents.value = (_summaryEvents.value - event).toPersistentList()
    }

    private fun sendEvent(event: KycSummaryEventsUi) {
        // Appending keeps events in the order they were sent. Assigning a new list to the State is
        // what makes Compose see the change.
        _summaryEvents.value = (_summaryEvents.value + event).toPersistentList()
    }

    /**
     * A cost gets an info modal only when infoText is non-null; its title may still be null. Null
     * button texts become empty strings. The account number is the route's new number, else the
     * previous one, else an empty string.
     */
    private fun KycSummaryDto.toUi() = KycSummaryUi.Success(
        title = title,
        description = description,
        costs = CostUi(costs.map { CostUi.Item(it.title, it.price, it.emphasized, it.infoText?.let { text -> ModalUi(it.infoTitle, text) }) }),
        accountInfo = AccountInfoUi(
            bankName = route.bankName,
            // a new number as the seller typed it, else the last sale's account as the hub masks it
            accountNumber = route.accountNumber ?: route.previousAccountNumber.orEmpty(),
            editButton = KycSummaryButtonUi.EditAccountButton(editAccountButtonText.orEmpty()),
        ),
        continueButton = KycSummaryButtonUi.ContinueButton(continueButtonText.orEmpty()),
    )
}
