package com.talvimex.vertical

import com.oblera.nmp.foundation.util.adType.AdTypeService
import com.talvimex.vertical.data.VerticalRepositoryImpl
import com.talvimex.vertical.domain.VerticalRepository
import com.talvimex.vertical.domain.VerticalUseCase
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.dsl.module

/** The ad's vertical lookup: the ad-meta service on the "gw" Retrofit, its repository and use case. */
val verticalModule = module {
    gwRetrofitService<AdTypeService>()
    single<VerticalRepository> { VerticalRepositoryImpl(get()) }
    factory { VerticalUseCase(get()) }
}
