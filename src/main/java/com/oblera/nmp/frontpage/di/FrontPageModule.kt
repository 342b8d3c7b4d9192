/*
 * Koin module that wires up the front page feature. View-state mappers, handlers, trackers,
 * converters and use cases are factories, so every lookup builds a new instance and they share no
 * state. The three repositories are singles, so one instance and whatever it holds is shared by
 * everything that depends on it. LayoutCoordinator gets its coroutine scope, its loading and
 * scroll state managers and its callback from the caller as parameters, and resolves the rest
 * itself. The two state managers live in a scope tied to FrontPageViewModel, and the view model is
 * registered through the AndroidX view model DSL.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.data.ConversionsHelper
import com.oblera.nmp.frontpage.data.frontpagelayout.FrontpageLayoutRepositoryImpl
import com.oblera.nmp.frontpage.data.frontpagelayout.converters.FrontpageComponentApiConfigConverter
import com.oblera.nmp.frontpage.data.frontpagelayout.converters.FrontpageComponentConverter
import com.oblera.nmp.frontpage.data.frontpagelayout.converters.FrontpageComponentStyleConverter
import com.oblera.nmp.frontpage.data.frontpagelayout.converters.FrontpageLayoutConfigConverter
import com.oblera.nmp.frontpage.data.marketgrid.MarketGridRepositoryImpl
import com.oblera.nmp.frontpage.data.marketgrid.MarketGridService
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketDestinationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketEmbeddedIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalIconIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalLogoIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketGridConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketPathConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketSearchTargetConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketTrackingConverter
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsRepositoryImpl
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsService
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationAdIdConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemClassifiedConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemCmsConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemCrossbrandConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemNativeConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemStyleConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationTitleConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationUrlConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsBadgeConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsErrorsConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsImageConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsResultConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsTrackingConverter
import com.oblera.nmp.frontpage.domain.datainterfaces.FrontpageLayoutRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.usecases.frontpagelayout.CacheFrontpageLayoutUseCase
import com.oblera.nmp.frontpage.domain.usecases.frontpagelayout.GetFrontpageLayoutUseCase
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.CacheMarketGridUseCase
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.BlendOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.GetOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.MapRecommendationsErrorsResultsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.EnrichOrRemoveBannerInlineUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.GetBannerInterminglesPlacementConfigUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.InsertInterminglePlacementsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetMoreRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusMobilityUseCase
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusRecommerceUseCase
import com.oblera.nmp.frontpage.integration.FrontPageFacade
import com.oblera.nmp.frontpage.ui.FrontPageLoadingStateManager
import com.oblera.nmp.frontpage.ui.FrontPageScrollStateManager
import com.oblera.nmp.frontpage.ui.FrontPageTracker
import com.oblera.nmp.frontpage.ui.FrontPageViewModel
import com.oblera.nmp.frontpage.ui.LayoutCoordinator
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardHandler
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardTracker
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridEventHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridTracker
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewStateMapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsHandler
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewStateMapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.RecommendationsTracker
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolStateMapper
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesHandler
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesTracker
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewStateMapper
import com.oblera.nmp.frontpage.ui.components.topbar.GlobalSearchTracker
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyMobilityHandler
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyRecommerceHandler
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyTracker
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewStateMapper
import kotlinx.coroutines.CoroutineScope
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Declarations are only recorded here. Koin resolves each get() when an instance is requested, not
 * when the module loads, so the order of entries does not matter and a missing binding only fails
 * at lookup time.
 */
val frontpageModule = module {
    // Mappers
    factoryOf(::MarketGridViewStateMapper)
    // factoryOf takes a constructor reference and resolves each constructor parameter by its type.
    // Adding a constructor parameter needs no change here, as long as that type is bound somewhere
    // in the graph.
    factoryOf(::SavedSearchesViewStateMapper)
    factoryOf(::OrchestratedContentsViewStateMapper)
    factoryOf(::TransactionJourneyViewStateMapper)

    // Written as an explicit lambda with the named argument nmpLog. get() resolves by the declared
    // parameter type, so a logger binding must be reachable when a mapper is requested.
    factory {
        BannersPoolStateMapper(
            nmpLog = get(),
        )
    }

    // Handlers
    factoryOf(::MarketGridHandler)
    // Handlers are factories, so two consumers asking for the same handler each get their own
    // instance and nothing that instance holds is shared between them.
    factoryOf(::ContentCardHandler)
    factoryOf(::SavedSearchesHandler)
    factoryOf(::TransactionJourneyRecommerceHandler)
    factoryOf(::TransactionJourneyMobilityHandler)
    factoryOf(::OrchestratedContentsHandler)

    // frontpage facade
    factoryOf(::FrontPageFacade)

    // Trackers
    factoryOf(::FrontPageTracker)
    factoryOf(::ContentCardTracker)
    factoryOf(::MarketGridTracker)
    factoryOf(::SavedSearchesTracker)
    factoryOf(::RecommendationsTracker)
    factoryOf(::TransactionJourneyTracker)
    factoryOf(::GlobalSearchTracker)
    // MarketGridEventHandler is declared among the trackers and, like them, is a new instance per
    // lookup.
    factoryOf(::MarketGridEventHandler)

    // Retrofit services
    gwRetrofitService<MarketGridService>(named("gw"))
    // Both gateway services are declared with the same named("gw") qualifier. The bindings they
    // rely on are therefore whatever the networking helper registers under that name.
    gwRetrofitService<RecommendationsService>(named("gw"))

    // Converters
    factoryOf(::ConversionsHelper)
    // Recommendation Converters
    factoryOf(::RecommendationItemStyleConverter)
    // In these explicit factories each positional get() fills the constructor parameter at that
    // position, resolved by its type. Unlike factoryOf, adding or removing a constructor parameter
    // means editing the number of get() calls here.
    factory { RecommendationTitleConverter(get()) }
    factory { RecommendationUrlConverter(get(), get()) }
    factory { RecommendationAdIdConverter(get()) }

    // MarketGrid Converters
    factoryOf(::MarketGridConverter)
    factoryOf(::MarketDestinationConverter)
    factoryOf(::MarketEmbeddedIllustrationConverter)
    factoryOf(::MarketExternalLogoIllustrationConverter)
    factoryOf(::MarketExternalIconIllustrationConverter)
    factoryOf(::MarketIllustrationConverter)
    factoryOf(::MarketPathConverter)
    factoryOf(::MarketSearchTargetConverter)
    factoryOf(::MarketTrackingConverter)

    // Recommendations Result Converters
    factoryOf(::RecommendationsErrorsConverter)
    factoryOf(::RecommendationsImageConverter)
    factoryOf(::RecommendationsBadgeConverter)
    factoryOf(::RecommendationsTrackingConverter)
    factoryOf(::RecommendationsResultConverter)
    factory {
        // Eight positional get() calls, one per constructor parameter in declaration order. The
        // number must match the constructor exactly or the module stops compiling.
        RecommendationItemClassifiedConverter(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // The CMS and crossbrand item converters each take seven positional dependencies. Like the
    // classified converter above, they must be kept in step with their constructors by hand.
    factory { RecommendationItemCmsConverter(get(), get(), get(), get(), get(), get(), get()) }
    factory { RecommendationItemCrossbrandConverter(get(), get(), get(), get(), get(), get(), get()) }
    // The native item converter needs a single dependency, resolved by the type of its one
    // constructor parameter.
    factory { RecommendationItemNativeConverter(get()) }

    // Layout Converters
    factoryOf(::FrontpageComponentStyleConverter)
    factoryOf(::FrontpageComponentApiConfigConverter)
    factoryOf(::FrontpageComponentConverter)
    factoryOf(::FrontpageLayoutConfigConverter)

    // Repositories
    single<MarketGridRepository> {
        // Registered as a single, so one MarketGridRepositoryImpl is built on first lookup and
        // then reused by every use case and handler that asks for MarketGridRepository. Any state
        // it holds is therefore shared across the app.
        MarketGridRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
        )
    } bind MarketGridRepository::class
    // Declared as the interface type, so consumers must ask for RecommendationsRepository rather
    // than the Impl class. The five positional get() calls follow the Impl constructor's parameter
    // order.
    single<RecommendationsRepository> {
        RecommendationsRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // A single with two positional dependencies. Its one instance is shared by everything that
    // requests FrontpageLayoutRepository.
    single<FrontpageLayoutRepository> {
        FrontpageLayoutRepositoryImpl(
            get(),
            get(),
        )
    }

    // Use Cases
    factoryOf(::GetFrontpageLayoutUseCase)
    // Use cases are factories, so each one is rebuilt per lookup and reaches shared state only
    // through the singleton repositories it depends on.
    factoryOf(::CacheFrontpageLayoutUseCase)
    factoryOf(::GetMarketGridUseCase)
    factoryOf(::CacheMarketGridUseCase)
    factoryOf(::GetInitialRecommendationsUseCase)
    factoryOf(::MapRecommendationsErrorsResultsUsecase)
    factoryOf(::GetMoreRecommendationsUseCase)
    factoryOf(::GetTransactionStatusRecommerceUseCase)
    factoryOf(::GetTransactionStatusMobilityUseCase)

    // The banner use cases below are written as explicit lambdas. Two of them pass the logger
    // through the named argument nmpLog.
    factory {
        EnrichOrRemoveBannerInlineUsecase(
            nmpLog = get(),
        )
    }

    // Two positional dependencies, resolved by the types of the first two constructor parameters.
    factory {
        GetBannerInterminglesPlacementConfigUsecase(
            get(),
            get()
        )
    }

    factory {
        InsertInterminglePlacementsUsecase(
            nmpLog = get(),
        )
    }

    // BlendOrchestratedContentsUsecase is resolved through its constructor reference, so its
    // dependencies come from the graph by type.
    factoryOf(::BlendOrchestratedContentsUsecase)

    factory {
        // Five positional dependencies followed by the named argument logger. In Kotlin the
        // positional arguments fill the first five parameters in order and logger binds by name.
        GetOrchestratedContentsUsecase(
            get(),
            get(),
            get(),
            get(),
            get(),
            logger = get()
        )
    }

    // Scope, state managers and callback are supplied by the caller as parameters
    factory { (
                  scope: CoroutineScope,
                  loadingStateManager: FrontPageLoadingStateManager,
                  scrollStateManager: FrontPageScrollStateManager,
                  callback: () -> Boolean
              ) ->
        LayoutCoordinator(
            scope,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            loadingStateManager,
            scrollStateManager,
            callback,
            get()
        )
    }

    // FrontPage ViewModel Scope
    scope<FrontPageViewModel> {
        // scopedOf gives one instance per open FrontPageViewModel scope, reused by every lookup
        // within that scope. Looking these up from the root scope with no such scope open fails.
        // The LayoutCoordinator factory above takes both manager types as caller-supplied
        // parameters, so it never looks them up itself and the caller decides which instances it
        // gets.
        scopedOf(::FrontPageScrollStateManager)
        // Scoped the same way as the scroll manager, so within one view model scope every consumer
        // that resolves FrontPageLoadingStateManager from the scope gets the same instance.
        scopedOf(::FrontPageLoadingStateManager)
    }

    // FrontPage ViewModel
    viewModel {
        // Registered with Koin's viewModel DSL, so the instance follows the Android ViewModel
        // lifecycle of its owner instead of being rebuilt per lookup. Its two constructor
        // dependencies are resolved by position and type.
        FrontPageViewModel(
            get(),
            get()
        )
    }
}
