/*
 * Registers the transaction feature's dependencies with Koin. The gateway Retrofit services are
 * declared first, then the repositories bound to their interfaces as singletons. Next come
 * factories that build a new use case or upload service for each request. The view models come
 * last. View models declared with params take their leading constructor arguments from the
 * parameters supplied when they are injected, and their other arguments from the container.
 */
package no.fenrivex.transactiontorget

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerStatusViewModel
import no.fenrivex.transactiontorget.dispute.DisputeService
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferRepository
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferRepositoryImpl
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferService
import no.fenrivex.transactiontorget.selleraddetails.SellerStatusViewModel
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionBottomSheetViewModel
import no.fenrivex.transactiontorget.transactionoverview.presentation.ShipItTransactionsViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The transaction API's services, repositories, use cases and view models. */
val transactionTorgetModule = module {
    gwRetrofitService<TjtService>()
    gwRetrofitService<MakeOfferService>()
    gwRetrofitService<DisputeService>()
    // Callers that ask for TjtRepository get the one shared TjtRepositoryImpl.
    single<TjtRepository> { TjtRepositoryImpl(get()) }
    single<MakeOfferRepository> { MakeOfferRepositoryImpl(get()) }
    factory { MakeOfferUseCase(get()) }
    factory { FileUploadService(get(), get()) }
    // getOrNull yields null instead of failing when no definition exists for that type, so that
    // dependency may be absent.
    viewModel { params -> MakeOfferScreenViewModel(params.get(), params.get(), get(), getOrNull()) }
    viewModel { ShipItTransactionsViewModel(get()) }
    viewModel { CancelTransactionBottomSheetViewModel() }
    viewModel { params -> SellerStatusViewModel(params.get(), params.get(), get(), getOrNull()) }
    // This view model needs three injection parameters, so every place that obtains it must supply
    // all three.
    viewModel { params -> BuyerStatusViewModel(params.get(), params.get(), params.get(), get(), getOrNull(), getOrNull(), getOrNull()) }
}
