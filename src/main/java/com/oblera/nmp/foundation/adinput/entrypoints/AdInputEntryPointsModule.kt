package com.oblera.nmp.foundation.adinput.entrypoints

import com.oblera.nmp.foundation.adinput.entrypoints.marketselector.UnsupportedMarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdUseCase
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.NewAdViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigationImpl
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsService
import com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation.MyAdsNavigationImpl
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.myads.BapMigrationService
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewModel
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.recommerce.adinput.marketsegmentselector.MarketSegmentSelectorNavigatorImpl
import no.fenrivex.userdata.TrustProfileService
import no.fenrivex.userdata.UserProfileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The foundation's ad input entry points: the New ad tab with its market selectors, and my ads.
 * The verticals' market segment navigators stand as UnsupportedMarketSegmentSelectorNavigator
 * until each vertical's ad input binds its own. NmpDateFormatter and ResourceProvider come from
 * trustComponentModule.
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
            mobilityMarketSegmentSelectorNavigator = UnsupportedMarketSegmentSelectorNavigator(),
            realestateMarketSegmentSelectorNavigator = UnsupportedMarketSegmentSelectorNavigator(),
        )
    }
}
