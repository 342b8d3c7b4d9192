/*
 * Registers the KYC feature's dependencies with Koin: a shared KycService built from the Retrofit
 * instance bound under the qualifier "gw", a repository, two view models and a use case.
 * Validators and the bank input fields provider are picked per request from the injected Flavor,
 * so one module serves every marketplace flavor. Flavors with no specific validator get a no-op
 * one. The fields provider has no such fallback.
 */
package com.oblera.nmp.kyc.di

import com.oblera.nmp.kyc.domain.repository.KycRepository
import com.oblera.nmp.kyc.domain.service.KycService
import com.oblera.nmp.kyc.domain.usecase.KycBankProviderUseCase
import com.oblera.nmp.kyc.domain.validation.AccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.BankCodeValidator
import com.oblera.nmp.kyc.domain.validation.ClearingNumberValidator
import com.oblera.nmp.kyc.domain.validation.IbanValidator
import com.oblera.nmp.kyc.domain.validation.NoOpAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.NoOpBankCodeValidator
import com.oblera.nmp.kyc.domain.validation.NoOpClearingNumberValidator
import com.oblera.nmp.kyc.domain.validation.NoOpIbanValidator
import com.oblera.nmp.kyc.domain.validation.blocket.BlocketAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.blocket.BlocketClearingNumberValidator
import com.oblera.nmp.kyc.domain.validation.dba.DbaAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.dba.DbaBankCodeValidator
import com.oblera.nmp.kyc.domain.validation.finn.FinnAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.tori.ToriIbanValidator
import com.oblera.nmp.kyc.ui.bankaccountinput.KycManualBankAccountInputViewModel
import com.oblera.nmp.kyc.ui.bankaccountinput.components.blocket.BlocketBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.components.dba.DbaBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.components.finn.FinnBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.components.tori.ToriBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider
import com.oblera.nmp.kyc.ui.coordinator.KycViewModel
import no.fenrivex.android.Flavor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val kycModule = module {
    // A single binding, so every consumer shares one KycService proxy. Resolving it requires a
    // Retrofit registered with named("gw"); an unqualified Retrofit binding would not match.
    single { get<Retrofit>(named("gw")).create(KycService::class.java) }

    // A factory binding, so each injection builds a fresh KycRepository, unlike the single
    // service.
    factory { KycRepository(get()) }

    // Only FINN, BLOCKET and DBA get real account number checks. For example, TORI falls to the
    // else branch and receives NoOpAccountNumberValidator.
    factory<AccountNumberValidator> {
        when (get<Flavor>()) {
            Flavor.FINN -> FinnAccountNumberValidator()
            Flavor.BLOCKET -> BlocketAccountNumberValidator()
            Flavor.DBA -> DbaAccountNumberValidator()
            else -> NoOpAccountNumberValidator()
        }
    }

    factory<BankCodeValidator> {
        when (get<Flavor>()) {
            Flavor.DBA -> DbaBankCodeValidator()
            else -> NoOpBankCodeValidator()
        }
    }

    factory<ClearingNumberValidator> {
        when (get<Flavor>()) {
            Flavor.BLOCKET -> BlocketClearingNumberValidator()
            else -> NoOpClearingNumberValidator()
        }
    }

    factory<IbanValidator> {
        when(get<Flavor>()) {
            Flavor.TORI -> ToriIbanValidator()
            else -> NoOpIbanValidator()
        }
    }

    // Unlike the validators there is no no-op fallback. Any flavor other than the four listed
    // throws IllegalArgumentException when the provider is first resolved, not at module load.
    factory<BankInputFieldsProvider> {
        when (get<Flavor>()) {
            Flavor.FINN -> FinnBankInputFieldsProvider(get())
            Flavor.BLOCKET -> BlocketBankInputFieldsProvider(get(), get())
            Flavor.DBA -> DbaBankInputFieldsProvider(get(), get())
            Flavor.TORI -> ToriBankInputFieldsProvider(get())
            else -> throw IllegalArgumentException("Unsupported flavor")
        }
    }

    // Bound through Koin's viewModel DSL so the instance follows the Android ViewModel lifecycle
    // of its owner.
    viewModel {
        KycViewModel(get(), get(), get())
    }

    viewModel {
        KycManualBankAccountInputViewModel(get(), get())
    }

    // Single, so one use case instance is shared app-wide.
    single {
        KycBankProviderUseCase(get())
    }

}
