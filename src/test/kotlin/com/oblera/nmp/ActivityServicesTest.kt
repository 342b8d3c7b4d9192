package com.oblera.nmp

import com.oblera.com.popup.PopupController
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import com.talvimex.android.language.prefs.LanguagePreferences
import no.fenrivex.android.UnleashService
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.bottombar.tracking.BottomBarTracker
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.notifications.NotificationCountCollector
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.ApplicationLaunchEventController
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.FirebaseAnalyticsTracker
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.authdata.LoginState
import no.fenrivex.braze.BrazeLifecycleController
import no.fenrivex.fcm.data.FCMDeviceHandler
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/** The app's start: the Koin graph that NmpApplication starts builds every service that NmpActivity injects. */
@RunWith(RobolectricTestRunner::class)
class ActivityServicesTest {
    @Test
    fun theAppsKoinBuildsEveryServiceTheActivityInjects() {
        val koin = GlobalContext.get()
        val services: List<KClass<*>> = listOf(
            AccelerometerEventPublisher::class, BottomBarBadgeEventPublisher::class, BottomBarTooltipPublisher::class,
            BottomNavigationImageLoader::class, BottomBarTracker::class, TooltipStorage::class,
            MessagingUnreadCounterManager::class, RealTimeMessagingRepository::class,
            FirebaseRemoteConfigController::class, PostNotificationPermissionHelper::class, ConsentManager::class,
            PopupController::class, LanguagePreferences::class, FileDownloader::class, OkHttpClient::class,
            BrazeLifecycleController::class, UnleashService::class, PushMessageRepository::class,
            NotificationCountCollector::class, NotificationTracking::class, FCMDeviceHandler::class, LoginState::class,
            ApplicationLaunchEventController::class, RefinerHelper::class, AppsFlyerHelper::class,
            FirebaseAnalyticsTracker::class,
        )
        services.forEach { koin.get<Any>(it) }
    }
}
