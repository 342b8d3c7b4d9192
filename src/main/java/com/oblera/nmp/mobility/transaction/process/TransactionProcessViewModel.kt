package com.oblera.nmp.mobility.transaction.process

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import no.fenrivex.android.Feature

/** The steps of the process that the app can show natively instead of the hub's web page. */
enum class TransactionNativeFeature {
    KycAccount,
    KycSummary,
}

sealed interface TransactionProcessState {
    data object Loading : TransactionProcessState

    /** The step's page could not be loaded. */
    data object Error : TransactionProcessState

    /**
     * The process opened at [initialDestination]. [transactionPaths] are the paths of the hub's steps that have a
     * native screen, each with the ad's id as its first group; [nativeDestinations] says which of those screens are on.
     */
    data class Process(
        val initialDestination: Uri,
        val transactionPaths: Map<TransactionNativeFeature, Regex>,
        val nativeDestinations: Map<TransactionNativeFeature, Boolean>,
    ) : TransactionProcessState
}

/** The vehicle transaction process opened at the fragment's transactionUrl (ProcessFragmentArgs). */
class TransactionProcessViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val args = ProcessFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val state: MutableState<TransactionProcessState> = mutableStateOf(TransactionProcessState.Loading)
    val transactionProcessState: State<TransactionProcessState> get() = state

    init {
        refresh()
    }

    /** (Re)opens the process at its first step; the native steps are on with the native KYC toggle. */
    fun refresh() {
        val native = Feature.TJM_PROCESS_KYC_NATIVE_ENABLED.isSupported()
        state.value = TransactionProcessState.Process(
            initialDestination = Uri.parse(args.transactionUrl),
            transactionPaths = TRANSACTION_PATHS,
            nativeDestinations = TransactionNativeFeature.entries.associateWith { native },
        )
    }

    fun onWebviewFailure() {
        state.value = TransactionProcessState.Error
    }

    private companion object {
        val TRANSACTION_PATHS = mapOf(
            TransactionNativeFeature.KycAccount to Regex(".*/sales-process/(\\d+)/kyc/account/?"),
            TransactionNativeFeature.KycSummary to Regex(".*/sales-process/(\\d+)/kyc/summary/?"),
        )
    }
}
