package com.oblera.nmp

import com.oblera.nmp.foundation.advertising.di.advertisingModule
import com.oblera.nmp.frontpage.di.frontpageModule
import com.oblera.nmp.integration.frontpage.frontpageIntegrationModule
import no.fenrivex.broadcast.broadcastModule
import no.fenrivex.favorites.ui.favoritesUiModule
import no.fenrivex.promotions.contentcard.repository.contentCardModule
import android.app.Application
import com.braze.Braze
import com.oblera.com.popup.PopupController
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.android.log.NmpLogger
import com.oblera.nmp.deeplinks.CheckVerticalEligibility
import com.oblera.nmp.flavor.NmpFlavorTypeProvider
import com.oblera.nmp.onboarding.OnBoardingTracker
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import com.oblera.nmp.remoteconfig.HandbrakeRemoteConfigParser
import com.talvimex.android.language.prefs.LanguagePreferences
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.IsTest
import no.fenrivex.android.coreModule
import no.fenrivex.android.auth.authModule
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.bottombar.tracking.BottomBarTracker
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.networking.FlavorTypeProvider
import no.fenrivex.android.networking.networkModule
import no.fenrivex.android.notifications.NotificationCountCollector
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.ApplicationLaunchEventController
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.FirebaseAnalyticsTracker
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.pulseTrackingModule
import com.oblera.pulse.unicorn.android.PulseUnicorn
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.androidprivacy.consent.consentModule
import no.fenrivex.braze.brazeModule
import no.fenrivex.fcm.data.FCMDeviceHandler
import no.fenrivex.fcm.data.RegisterDeviceService
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.standin.RealTimeMessagingStandIn
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import org.koin.core.qualifier.named

/** What the activity and the app's start use, beside the modules of the parts. */
val nmpAppModule: Module = module {
    single<IsTest> { IsTest { BuildConfig.IS_TEST } }
    single<IAssertUtils> { AssertUtils }
    single { NmpLogWrapper() } bind NmpLogger::class
    single<FlavorTypeProvider> { NmpFlavorTypeProvider }

    // the bottom bar
    single { BottomBarBadgeEventPublisher() }
    single { BottomBarTooltipPublisher() }
    single { BottomBarTracker(get()) }
    single { TooltipStorage(androidContext()) }
    factory { BottomNavigationImageLoader() }

    // the activity's start
    factory { AccelerometerEventPublisher(androidContext()) }
    single { PostNotificationPermissionHelper(androidContext()) }
    factory { PopupController(androidContext()) }
    single { SplashScreenShownStateHolder() }
    single { OnBoardingTracker(get()) }
    single { LanguagePreferences(androidContext()) }
    single { HandbrakeRemoteConfigParser() }
    single { FirebaseRemoteConfigController(handbrakeRemoteConfigParser = get(), assertUtils = get(), auth = get(), isTest = get()) }
    viewModel { NmpActivityViewModel(get(), get(), get()) }
    // the bar of the activity the screen is in
    scope<NmpActivity> { scoped<BottomBarManager> { NmpBottomBarManager() } }

    single { ApplicationLaunchEventController(get()) }

    // intents
    single { EventCollector(get()) }
    // no vertical lookup in the build yet (VerticalUseCase stays out): every ad link is one the app shows
    single { CheckVerticalEligibility { true } }

    // notifications, push and messaging
    single { PushMessageRepository() }
    single { NotificationCountCollector(get()) }
    single { NotificationTracking(get()) }
    single { get<Retrofit>(named("gw")).create(RegisterDeviceService::class.java) }
    single { FCMDeviceHandler(get(), get()) }
    single<RealTimeMessagingRepository> { RealTimeMessagingStandIn() }
    single { MessagingUnreadCounterManager(get(), get()) }

    // the marketing platform's events
    single { BrazeEventTracker(Braze.getInstance(androidContext())) }

    // surveys, install attribution and analytics (stand-ins of stubs/ behind them)
    single { RefinerHelper(androidContext(), get(), get()) }
    single { AppsFlyerHelper(androidContext(), get()) }
    single {
        FirebaseAnalyticsTracker(
            context = androidContext(),
            appVersion = BuildConfig.VERSION_NAME,
            flavor = BuildConfig.FLAVOR,
            buildType = BuildConfig.BUILD_TYPE,
            isEnabled = { get<ConsentStore>().hasAnalyticsConsent },
        )
    }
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
        coreModule,
        contentCardModule,
        brazeModule,
        advertisingModule,
        favoritesUiModule,
        frontpageIntegrationModule,
        frontpageModule,
        broadcastModule,
    )

/** What runs once Koin is up, before the first screen: the tracker, its viewer when enabled, install attribution. */
internal fun startServices(application: Application) {
    val koin = GlobalContext.get()
    // the viewer first: the tracker's client takes its interceptor when it is enabled
    if (AppEnvironment.canShowPulseUnicorn()) PulseUnicorn.init(application)
    koin.get<PulseTrackerProvider>()
    koin.get<AppsFlyerHelper>().setup()
}
