/*
 * Declares the app-level Koin definitions, the full module list handed to startKoin, and the
 * start-up step that runs once Koin is up. nmpAppModule mixes several kinds of definition: singles
 * (one per container, made on first get), a factory, a ViewModel definition, and a definition
 * scoped to each NmpActivity's Koin scope. appModules is a getter, so each read builds a new list.
 * Koin resolves definitions by type only when they are requested, so a module may use definitions
 * from a module listed after it. startServices reads the global container, so it must run after
 * startKoin, as NmpApplication does.
 */
package com.oblera.nmp

import no.fenrivex.android.ui.globalsearch.globalSearchModule
import com.oblera.nmp.job.itempage.newitempage.newJobItemPageModule
import com.oblera.nmp.job.shared.jobSharedModule
import com.talvimex.job.apply.jobApplyModule
import com.oblera.nmp.follow.followModule
import com.oblera.nmp.companyprofile.companyProfileModule
import com.oblera.nmp.trust.injection.trustDataModule
import no.fenrivex.trustcomponent.component.koin.trustComponentModule
import no.fenrivex.trust.trustModule
import com.oblera.nmp.growth.growthModule
import com.oblera.nmp.kyc.kycModule
import obvolia.listing.listingModule
import com.oblera.nmp.sharedobjectpage.sharedObjectPageModule
import com.oblera.nmp.foundation.advertising.di.advertisingModule
import com.oblera.nmp.categoriesexplorer.ui.categoriesExplorerModule
import com.oblera.nmp.mobility.landingpage.mobilityLandingPageModule
import com.oblera.nmp.mobility.itempage.mobilityItemPageJoinedModule
import com.oblera.nmp.mobility.search.mobilitySearchJoinedModule
import com.oblera.nmp.mobility.search.mobilitySearchModule
import com.oblera.nmp.mobility.adinput.mobilityAdInputModule
import com.oblera.nmp.foundation.amplitude.amplitudeModule
import no.fenrivex.searchdata.searchDataModule
import com.oblera.nmp.frontpage.di.frontpageModule
import com.oblera.nmp.integration.frontpage.frontpageIntegrationModule
import no.fenrivex.stories.storiesModule
import no.fenrivex.broadcast.broadcastModule
import no.fenrivex.android.favorites.favoritesModule
import no.fenrivex.favorites.data.favoritesDataModule
import no.fenrivex.promotions.contentcard.repository.contentCardModule
import android.app.Application
import com.braze.Braze
import com.oblera.com.popup.PopupController
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.deeplinks.deeplinksModule
import com.oblera.nmp.foundation.adinput.entrypoints.adInputEntryPointsModule
import no.fenrivex.recommerce.recommerceItemCreationModule
import no.fenrivex.recommerce.adinput.statistics.recommerceStatisticsModule
import no.fenrivex.camera.cameraModule
import com.oblera.nmp.android.log.NmpLogger
import com.oblera.nmp.deeplinks.CheckVerticalEligibility
import com.oblera.nmp.flavor.NmpFlavorTypeProvider
import com.oblera.nmp.onboarding.OnBoardingTracker
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.talvimex.android.language.prefs.LanguagePreferences
import com.talvimex.vertical.verticalModule
import no.fenrivex.android.IsTest
import com.oblera.nmp.remoteconfig.remoteConfigModule
import no.fenrivex.android.bottombar.bottomBarModule
import no.fenrivex.android.notifications.notificationsModule
import no.fenrivex.notificationcenter.notificationCenterModule
import no.fenrivex.android.track.trackingModule
import no.fenrivex.android.coreModule
import no.fenrivex.android.auth.authModule
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.networking.FlavorTypeProvider
import no.fenrivex.android.networking.networkModule
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.pulseTrackingModule
import com.oblera.pulse.unicorn.android.PulseUnicorn
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.androidprivacy.consent.consentModule
import no.fenrivex.braze.brazeModule
import no.fenrivex.broadcast.broadcastModule
import no.fenrivex.messaging.di.messagingModule
import no.fenrivex.mypage.myPageModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import com.oblera.nmp.savedsearchdata.savedSearchDataModule
import com.oblera.nmp.savedsearches.savedSearchesModule
import no.fenrivex.transactionmotor.transactionMotorModule
import com.talvimex.communication.convopicker.convoPickerModule
import no.fenrivex.transactiontorget.transactionTorgetModule
import no.fenrivex.android.recommendations.discoverModule
import no.fenrivex.suggestions.suggestionsModule
import no.fenrivex.fashion.fashionModule
import no.fenrivex.bap.koin.bapModule
import no.fenrivex.bapcollections.bapCollectionsModule
import no.fenrivex.bapexplore.bapExploreModule
import no.fenrivex.android.candidateprofile.candidateProfileJoinedModule
import no.fenrivex.android.profile.profileModule
import com.oblera.nmp.job.search.jobSearchModule
import com.oblera.nmp.realestate.adinput.managead.realEstateAdInputModule
import no.fenrivex.recommerce.adinput.recommerceAdInputModule
import com.oblera.nmp.realestate.itempage.realEstateItemPageModule
import com.oblera.nmp.realestate.search.realEstateSearchModule
import com.oblera.nmp.realestate_client.realEstateClientModule
import com.oblera.nmp.recommerce.search.recommerceSearchJoinedModule
import com.oblera.nmp.recommerce.search.recommerceSearchModule
import com.talvimex.recommerce.pro.login.di.recommerceProLoginModule
import com.oblera.nmp.recommerce.shopprofile.koin.recommerceShopProfilePageModule
import com.oblera.nmp.mobility.transaction.process.mobilityTransactionProcessModule
import com.oblera.nmp.mobility.commercialads.mobilityCommercialAdsModule

/** What the activity and the app's start use, beside the modules of the parts. */
val nmpAppModule: Module = module {
    // The lambda reads BuildConfig.IS_TEST from this package's BuildConfig each time the IsTest is
    // asked, and answers with that value.
    single<IsTest> { IsTest { BuildConfig.IS_TEST } }
    // The AssertUtils object itself is bound under the IAssertUtils interface, so every consumer
    // shares that one object.
    single<IAssertUtils> { AssertUtils }
    // One NmpLogWrapper instance can be resolved both as itself and, through bind, as NmpLogger;
    // both lookups return the same object.
    single { NmpLogWrapper() } bind NmpLogger::class
    // NmpFlavorTypeProvider is an object, so the single only exposes it under the
    // FlavorTypeProvider type the networking code asks for.
    single<FlavorTypeProvider> { NmpFlavorTypeProvider }

    // the bottom bar's tooltips
    single { TooltipStorage(androidContext()) }

    // the activity's start
    factory { PopupController(androidContext()) }
    // As a single, every screen that gets it sees the same holder, and so the same splash-shown
    // state, for as long as the container lives.
    single { SplashScreenShownStateHolder() }
    // The constructor's one dependency is resolved by its parameter type from whichever module
    // defines it; if none does, the first get of the tracker fails.
    single { OnBoardingTracker(get()) }
    // Built with the application context, so the instance can outlive any activity without holding
    // one.
    single { LanguagePreferences(androidContext()) }
    // Each owner's ViewModelStore keeps its own NmpActivityViewModel, so the toggle fetch started
    // in its init runs once per store, not once per process. The three get() calls resolve the
    // toggle service, the permission helper and the tracker helper by type, and creating the
    // ViewModel fails if any of them is missing.
    viewModel { NmpActivityViewModel(get(), get(), get()) }
    // the bar of the activity the screen is in
    scope<NmpActivity> { scoped<BottomBarManager> { NmpBottomBarManager() } }

    // intents: every ad link is one the app shows
    single { CheckVerticalEligibility { true } }

    // the marketing platform's events
    single { BrazeEventTracker(Braze.getInstance(androidContext())) }
}

/** Every Koin module of the app; a part that joins the build adds its module here. */
val appModules: List<Module>
    get() = listOf(
        networkModule,
        authModule,
        consentModule,
        pulseTrackingModule,
        nmpAppModule,
        nmpNavigationModule,
        verticalModule,
        deeplinksModule,
        coreModule,
        contentCardModule,
        brazeModule,
        bottomBarModule,
        remoteConfigModule,
        notificationsModule,
        notificationCenterModule,
        trackingModule,
        advertisingModule,
        amplitudeModule,
        searchDataModule,
        favoritesModule,
        favoritesDataModule,
        categoriesExplorerModule,
        storiesModule,
        frontpageIntegrationModule,
        frontpageModule,
        broadcastModule,
        myPageModule,
        listingModule,
        kycModule,
        growthModule,
        sharedObjectPageModule,
        bapModule,
        bapCollectionsModule,
        bapExploreModule,
        messagingModule,
        adInputEntryPointsModule,
        recommerceItemCreationModule,
        recommerceStatisticsModule,
        cameraModule,
        savedSearchDataModule,
        savedSearchesModule,
        transactionTorgetModule,
        transactionMotorModule,
        convoPickerModule,
        discoverModule,
        suggestionsModule,
        fashionModule,
        candidateProfileJoinedModule,
        trustDataModule,
        trustComponentModule,
        trustModule,
        followModule,
        companyProfileModule,
        profileModule,
        jobSearchModule,
        realEstateSearchModule,
        realEstateItemPageModule,
        realEstateClientModule,
        realEstateAdInputModule,
        recommerceAdInputModule,
        mobilityTransactionProcessModule,
        mobilityLandingPageModule,
        recommerceSearchModule,
        recommerceSearchJoinedModule,
        recommerceProLoginModule,
        recommerceShopProfilePageModule,
        jobSharedModule,
        jobApplyModule,
        newJobItemPageModule,
        mobilitySearchModule,
        mobilitySearchJoinedModule,
        mobilityAdInputModule,
        mobilityItemPageJoinedModule,
        mobilityCommercialAdsModule,
        globalSearchModule,
    )

/** What runs once Koin is up, before the first screen: the tracker, its viewer when enabled, install attribution. */
internal fun startServices(application: Application) {
    // GlobalContext.get() throws if Koin has not been started, which is why this must come after
    // startKoin.
    val koin = GlobalContext.get()
    // the viewer first: the tracker's client takes its interceptor when it is enabled
    if (AppEnvironment.canShowPulseUnicorn()) PulseUnicorn.init(application)
    // The returned value is discarded: the call exists so that the provider is created now, before
    // the first screen, rather than at its first use.
    koin.get<PulseTrackerProvider>()
    // Resolves the attribution helper from the container and runs its setup once, here, at process
    // start.
    koin.get<AppsFlyerHelper>().setup()
}
