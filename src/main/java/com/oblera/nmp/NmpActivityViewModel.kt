package com.oblera.nmp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.UnleashService
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.PostNotificationPermissionHelper

/**
 * The activity's start-up state: the first fetch of the feature toggles (the app view is held
 * back until it has ended, failed or not), and the tracking of the launch.
 */
class NmpActivityViewModel(
    private val unleashService: UnleashService,
    private val postNotificationPermissionHelper: PostNotificationPermissionHelper,
    private val tracker: PulseTrackerHelper,
) : ViewModel() {
    @Volatile
    var featureTogglesFetchFinished = false
        private set

    /** The front page shows its own loading state, so nothing else holds the app view back. */
    val initFrontPageFinished = true

    init {
        viewModelScope.launch {
            runCatching { unleashService.getToggles() }.onSuccess(FeatureToggles::updateFeatureToggles)
            featureTogglesFetchFinished = true
        }
    }

    fun trackNotificationsEnabledAppLevel() {
        tracker.trackAny(
            mapOf(
                "@type" to "View",
                "name" to "Notifications enabled at app level",
                "object" to mapOf("@type" to "Application", "notificationsEnabled" to postNotificationPermissionHelper.canPostNotifications()),
            ),
        )
    }

    fun trackRedirectUrl(url: String?) {
        if (url == null) return
        tracker.trackAny(mapOf("@type" to "View", "name" to "Opened by link", "object" to mapOf("@type" to "Application", "url" to url)))
    }
}
