package com.oblera.nmp.foundation.adinput.entrypoints

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementFragment
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementPresenter
import com.oblera.nmp.foundation.adinput.entrypoints.managead.navigation.AdManagementNavigation
import com.oblera.nmp.foundation.adinput.entrypoints.managead.navigation.AdManagementNavigationImpl
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UpsaleRepository
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigatorImpl
import com.oblera.nmp.realestate.adinput.navigation.RealEstateAdInputNavigatorImpl
import com.oblera.nmp.reviewmanager.NmpReviewManager
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdUseCase
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.NewAdViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigationImpl
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsService
import com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation.MyAdsNavigationImpl
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.payment.vipps.VippsPaymentFragment
import com.oblera.nmp.foundation.adinput.payment.vipps.VippsPaymentPresenter
import com.oblera.nmp.foundation.adinput.payment.web.PaymentWebFragment
import com.oblera.nmp.foundation.adinput.payment.web.PaymentWebPresenter
import com.oblera.nmp.foundation.adinput.managead.myads.BapMigrationService
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewModel
import no.fenrivex.adinput.navigation.AdInputNavigatorImpl
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryService
import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryViewModel
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigation
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentMethodsFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentProcessingFragment
import no.fenrivex.recommerce.adinput.managead.AdManagementFragment as RecommerceAdManagementFragment
import no.fenrivex.recommerce.adinput.managead.AdManagementPresenter as RecommerceAdManagementPresenter
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import no.fenrivex.recommerce.adinput.marketsegmentselector.MarketSegmentSelectorNavigatorImpl
import no.fenrivex.userdata.TrustProfileService
import no.fenrivex.userdata.UserProfileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The foundation's ad input entry points: the New ad tab with its market selectors, my ads and one ad's management
 * page (its presenter lives in the page's fragment scope, which holds the page's state), and the payment screens
 * (in the payment app and on the web), whose presenters live in their fragments' scopes the same way.
 * A vehicle segment goes on through the vehicle ad input's MobilityAdInputNavigatorImpl, a real-estate one through
 * the real-estate ad input's RealEstateAdInputNavigatorImpl.
 * NmpDateFormatter and ResourceProvider come from trustComponentModule.
 */
val adInputEntryPointsModule = module {
    gwRetrofitService<AdSummaryService>()
    gwRetrofitService<AdInputMarketsService>()
    gwRetrofitService<TrustProfileService>()
    gwRetrofitService<BapMigrationService>()
    factory { UserProfileRepository(get(), get()) }

    factory { NewAdUseCase(get(), get(), get(), get(), androidContext().resources) }
    viewModel { NewAdViewModel(get(), get(), get(), get(), get()) }
    viewModel { SelectorViewModel() }
    viewModel { MyAdsViewModel(get(), get(), get(), get(), androidContext().resources, get()) }
    factory { MyAdsNavigationImpl() }
    factory {
        NewAdNavigationImpl(
            auth = get(),
            recommerceMarketSegmentSelectorNavigator = MarketSegmentSelectorNavigatorImpl(),
            mobilityMarketSegmentSelectorNavigator = MobilityAdInputNavigatorImpl(),
            realestateMarketSegmentSelectorNavigator = RealEstateAdInputNavigatorImpl(),
        )
    }

    // The ad input flow's router, which the flow's steps (editor, shipping, publish, payment, the mobility steps) take
    // as their navigator; the editor's images widget takes it to open the camera and the sorting of the images.
    single { AdInputNavigatorImpl(get()) } binds arrayOf(
        AdInputNavigator::class,
        RecommerceAdInputNavigator::class,
        MobilityAdInputNavigator::class,
        AdInputEditorNavigator::class,
    )
    gwRetrofitService<AdManagementService>()
    gwRetrofitService<AdStatisticsService>()
    gwRetrofitService<UpsaleService>()
    gwRetrofitService<RecommerceAdSummaryService>()
    factory { UpsaleRepository(get()) }
    factory { RecommerceAdSummaryViewModel(get()) }
    factory { TradeReviewActionRepository(get()) }
    factory { NmpReviewManager() }
    factory<AdManagementNavigation> { AdManagementNavigationImpl(get<Navigator>() as JetpackNavigator) }
    scope<AdManagementFragment> {
        scoped {
            AdManagementPresenter(
                state = get(),
                auth = get(),
                userAdService = get(),
                summaryService = get(),
                statisticsService = get(),
                tradeReviewActionRepo = get(),
                saleProcessService = get(),
                pulseTrackerHelper = get(),
                recommerceAdSummaryViewModel = get(),
                upsaleRepository = get(),
                navigation = get(),
                reviewManager = get(),
            )
        }
    }
    // The recommerce ad management page: its own presenter, with the verticals' upsale repository (products and orders).
    gwRetrofitService<ProductSalesAdInputService>()
    // UpsaleRepositoryImpl itself is mobilityAdInputModule's (one binding); the verticals' pages ask for its interface.
    factory<com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepository> { get<UpsaleRepositoryImpl>() }
    scope<RecommerceAdManagementFragment> {
        scoped { RecommerceAdManagementNavigation(get<Navigator>() as JetpackNavigator) }
        scoped {
            RecommerceAdManagementPresenter(
                state = get(),
                auth = get(),
                userAdService = get(),
                summaryService = get(),
                statisticsService = get(),
                tradeReviewActionRepo = get(),
                pulseTrackerHelper = get(),
                recommerceAdSummaryViewModel = get(),
                upsaleRepository = get(),
                navigation = get(),
                reviewManager = get(),
            )
        }
    }

    // Payment: the order's payment in the payment app or on the web.
    gwRetrofitService<AdInputOrderPaymentService>()
    scope<VippsPaymentFragment> {
        scoped { VippsPaymentPresenter(adInputNavigator = get(), paymentService = get(), state = get()) }
    }
    scope<PaymentWebFragment> {
        scoped { PaymentWebPresenter(state = get(), adInputNavigator = get()) }
    }
    // A recommerce order's payment methods and processing steps (the foundation's presenters, as the verticals' are).
    scope<RecommercePaymentMethodsFragment> {
        scoped { PaymentMethodsPresenter(get()) }
    }
    scope<RecommercePaymentProcessingFragment> {
        scoped { PaymentProcessingPresenter(get()) }
    }
}
