package com.oblera.nmp.mobility.transaction.process

import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.KycAccountViewModel
import com.oblera.nmp.mobility.transaction.process.steps.kyc.repository.KycApiService
import com.oblera.nmp.mobility.transaction.process.steps.kyc.repository.KycRepository
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.KycSummaryViewModel
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The vehicle transaction process: its native KYC steps and the transaction hub they call, and the hub's sale process entries. */
val mobilityTransactionProcessModule: Module = module {
    gwRetrofitService<KycApiService>()
    // the transaction hub's sale process entries: the front page's card of the seller's ongoing sale
    gwRetrofitService<LegacySalesProcessService>()
    // the sales process's current step: the vehicle ad management page's entry
    gwRetrofitService<SalesProcessService>()
    factory { KycRepository(get()) }
    // The step's route (TransactionDestination.KycAccount) comes as its parameter.
    viewModel { params -> KycAccountViewModel(params.get(), get()) }
    viewModel { params -> KycSummaryViewModel(params.get(), get()) }
    // the fragment's arguments (the process's transactionUrl) come in its SavedStateHandle
    viewModel { TransactionProcessViewModel(get()) }
}
