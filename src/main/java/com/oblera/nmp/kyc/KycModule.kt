/*
 * Registers the KYC dependencies with Koin: one service created from the Retrofit instance
 * qualified as "gw", a repository around it, two view models, and market-specific phone validation
 * and bank input fields. Both market choices switch on the build flavour, so one build always gets
 * one matching set. The validator and field provider are factories, built anew on each lookup.
 */
package com.oblera.nmp.kyc

import com.oblera.nmp.inputvalidation.DanishPhoneNumberValidator
import com.oblera.nmp.inputvalidation.FinishPhoneNumberValidator
import com.oblera.nmp.inputvalidation.NorwegianPhoneNumberValidator
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.inputvalidation.SwedishPhoneNumberValidator
import com.oblera.nmp.kyc.domain.repository.KycRepository
import com.oblera.nmp.kyc.domain.service.KycService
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
import no.fenrivex.android.Flavor
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val kycModule = module {
    // Registered as a single, so the Retrofit proxy is created only once; a Retrofit must be bound
    // under that qualifier, or resolution fails when the service is first needed.
    single { get<Retrofit>(named("gw")).create(KycService::class.java) }
    // A factory, so each consumer gets a new repository, all wrapping the same service.
    factory { KycRepository(get()) }
    // viewModelOf resolves every constructor parameter with get(), so each argument of
    // KycViewModel must have a binding in Koin.
    viewModelOf(::KycViewModel)
    // The mobile number check that MobileNumberState looks up, for the flavour KycViewModel takes.
    factory<PhoneNumberValidator> {
        // This when is an expression with no else branch, so adding a flavour stops the build
        // until it is mapped here and in the provider below.
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> NorwegianPhoneNumberValidator()
            Flavor.TORI -> FinishPhoneNumberValidator()
            Flavor.BLOCKET -> SwedishPhoneNumberValidator()
            Flavor.DBA -> DanishPhoneNumberValidator()
        }
    }
    // The manual bank-account input: the fields and checks of the same flavour's market.
    factory<BankInputFieldsProvider> {
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> FinnBankInputFieldsProvider(FinnAccountNumberValidator())
            // BLOCKET and DBA each take two validators, one for the clearing number or bank code
            // and one for the account number; FINN and TORI take one each.
            Flavor.BLOCKET -> BlocketBankInputFieldsProvider(BlocketClearingNumberValidator(), BlocketAccountNumberValidator())
            Flavor.DBA -> DbaBankInputFieldsProvider(DbaBankCodeValidator(), DbaAccountNumberValidator())
            Flavor.TORI -> ToriBankInputFieldsProvider(ToriIbanValidator())
        }
    }
    // Its constructor arguments, including the BankInputFieldsProvider bound above, are resolved
    // from Koin the same way.
    viewModelOf(::KycManualBankAccountInputViewModel)
}
