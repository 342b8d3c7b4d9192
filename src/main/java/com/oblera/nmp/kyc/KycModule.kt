package com.oblera.nmp.kyc

import com.oblera.nmp.kyc.domain.repository.KycRepository
import com.oblera.nmp.kyc.domain.service.KycService
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val kycModule = module {
    // Retrofit qualified "gw"; single, so every factory-built repository shares one service.
    single { get<Retrofit>(named("gw")).create(KycService::class.java) }
    factory { KycRepository(get()) }
    viewModelOf(::KycViewModel)
}
