package com.oblera.nmp.companyprofile

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The company profile blocks of object pages: the profile and realtor profile services on the "gw" Retrofit. */
val companyProfileModule = module {
    single { get<Retrofit>(named("gw")).create(CompanyProfileService::class.java) }
    single { get<Retrofit>(named("gw")).create(RealtorProfileService::class.java) }
    factory { CompanyProfileUseCase(get()) }
}
