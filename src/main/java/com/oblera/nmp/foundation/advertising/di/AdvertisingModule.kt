/*
 * Registers the advertising foundation's Koin definitions: each service interface is declared
 * through gwRetrofitService, and the mapper, repositories, id provider and use cases are
 * factories, so every get makes a new instance. Repositories bound to an interface are injected as
 * that interface, and the rest are injected by their own class. Koin resolves constructor
 * arguments only when an instance is asked for, so the order of these lines does not matter.
 */
package com.oblera.nmp.foundation.advertising.di

import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.platform.AdvertisingIdProvider
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService
import com.oblera.nmp.foundation.advertising.data.service.BrandMetricsService
import com.oblera.nmp.foundation.advertising.data.service.FinancialInsightsService
import com.oblera.nmp.foundation.advertising.domain.repository.BrandMetricsRepository
import com.oblera.nmp.foundation.advertising.domain.repository.BrandMetricsRepositoryImpl
import com.oblera.nmp.foundation.advertising.domain.repository.FinancialInsightsRepository
import com.oblera.nmp.foundation.advertising.domain.usecase.BrandMetricsSurveyIdUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.FinancialInsightsUseCase
import com.oblera.nmp.foundation.advertising.data.service.ContentMarketingService
import com.oblera.nmp.foundation.advertising.domain.repository.ContentMarketingRepository
import com.oblera.nmp.foundation.advertising.domain.repository.ContentMarketingRepositoryImpl
import com.oblera.nmp.foundation.advertising.domain.usecase.ContentMarketingPageUseCase
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepository
import com.oblera.nmp.foundation.advertising.domain.repository.AdvertisingConfigRepositoryImpl
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingResultPlacementUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingTrackingUseCase
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import no.fenrivex.android.Flavor
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The advertising foundation: the ad config service and the placement use cases the screens take,
 * the content-marketing teasers, the brand-metrics survey id and the financial insights.
 */
val advertisingModule = module {
    gwRetrofitService<AdvertisingConfigService>()
    factoryOf(::PlacementMapper)
    factoryOf(::AdvertisingFrontPlacementUseCase)
    factoryOf(::AdvertisingObjectPlacementUseCase)
    // Bound so that use cases asking for AdvertisingConfigRepository get this implementation.
    factoryOf(::AdvertisingConfigRepositoryImpl) bind AdvertisingConfigRepository::class
    // Written out because the brand is a plain enum, not a definition Koin could inject: the
    // flavor picks it each time the use case is made, and the four get() calls fill the other
    // constructor parameters by type.
    factory { AdvertisingResultPlacementUseCase(get(), get(), if (Flavor.isFinn()) BrandType.FINN else BrandType.TORI, get(), get()) }
    factoryOf(::AdvertisingTrackingUseCase)
    gwRetrofitService<ContentMarketingService>()
    factoryOf(::ContentMarketingRepositoryImpl) bind ContentMarketingRepository::class
    factoryOf(::ContentMarketingPageUseCase)
    gwRetrofitService<BrandMetricsService>()
    factoryOf(::BrandMetricsRepositoryImpl) bind BrandMetricsRepository::class
    // A factory, so each use gets a new provider, which creates its platform provider anew.
    factoryOf(::AdvertisingIdProvider)
    factoryOf(::BrandMetricsSurveyIdUseCase)
    gwRetrofitService<FinancialInsightsService>()
    // Registered by its own class, with no interface bound, unlike the other two repositories.
    factoryOf(::FinancialInsightsRepository)
    factoryOf(::FinancialInsightsUseCase)
}
