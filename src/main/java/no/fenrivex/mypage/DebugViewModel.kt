package no.fenrivex.mypage

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import com.oblera.pulse.unicorn.android.PulseUnicorn
import com.talvimex.debugview.AppHost
import com.talvimex.debugview.AppHostEnvironment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.notifications.push.NotificationResolver
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.mypage.debug.FeatureTogglePresenter
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The debug menu: the apps host, the environment and the feature toggles picked here stay pending
 * until [apply] keeps them in the debug preferences, which [restore] reads when the app starts.
 * The test pushes go through the app's notification resolver.
 */
class DebugViewModel(
    private val appContext: Context,
    private val notificationResolver: NotificationResolver,
) : ViewModel(), FeatureTogglePresenter {

    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    // Compose state, so that a switch shows its pending value at once
    private val pendingFeaturePrefs = mutableStateMapOf<Feature, Boolean?>()

    val hostOptions: List<AppHost> =
        AppHostEnvironment.entries.map { AppHost.Constant(it) } +
            AppHost.Custom(gwServer = AppEnvironment.gwServer, baseServer = AppEnvironment.webServer)

    var currentHost: AppHost = storedHost(prefs) ?: hostOptions.last()
        private set

    /** Whether a host is kept or was picked: else the environment alone decides the gateway. */
    private var hostChosen = storedHost(prefs) != null

    private val environmentState = mutableStateOf(AppEnvironment.environment)
    val environment: State<AppEnvironment> get() = environmentState

    val environments: List<AppEnvironment> =
        listOf(AppEnvironment.PRODUCTION, AppEnvironment.STAGE).let { if (AppEnvironment.environment in it) it else it + AppEnvironment.environment }

    private val _applyState = MutableStateFlow(false)

    /** Whether there is a change to apply. */
    val applyState: StateFlow<Boolean> = _applyState.asStateFlow()

    fun setAppHost(host: AppHost) {
        currentHost = host
        hostChosen = true
        _applyState.value = true
    }

    fun setEnvironment(environment: AppEnvironment) {
        environmentState.value = environment
        _applyState.value = true
    }

    override fun hasFeaturePref(feature: Feature): Boolean = prefs.contains(featureKey(feature))

    override fun hasPendingFeaturePref(feature: Feature): Boolean = feature in pendingFeaturePrefs

    override fun shouldShowEnabled(feature: Feature): Boolean =
        if (feature in pendingFeaturePrefs) pendingFeaturePrefs[feature] ?: feature.defaultValue else feature.isSupported()

    /** A null [enabled] drops the feature's preference, so the gateway's toggle holds again. */
    override fun setFeaturePref(feature: Feature, enabled: Boolean?) {
        pendingFeaturePrefs[feature] = enabled
        _applyState.value = true
    }

    /**
     * Keeps the pending choices and puts them in force. A custom host that is no URL throws
     * IllegalArgumentException and keeps nothing.
     */
    fun apply() {
        val host = currentHost
        if (host is AppHost.Custom) host.gwServer.toHttpUrl()
        prefs.edit(commit = true) {
            putString(KEY_ENVIRONMENT, environmentState.value.javaClass.simpleName)
            when {
                !hostChosen -> remove(KEY_HOST)
                host is AppHost.Constant -> putString(KEY_HOST, host.host.name).remove(KEY_CUSTOM_GW).remove(KEY_CUSTOM_BASE)
                host is AppHost.Custom -> putString(KEY_HOST, CUSTOM).putString(KEY_CUSTOM_GW, host.gwServer).putString(KEY_CUSTOM_BASE, host.baseServer)
            }
            pendingFeaturePrefs.forEach { (feature, enabled) ->
                if (enabled == null) remove(featureKey(feature)) else putBoolean(featureKey(feature), enabled)
            }
        }
        pendingFeaturePrefs.clear()
        _applyState.value = false
        restore(appContext)
    }

    fun sendTestPriceChangedNotification() = sendTestNotification(NotificationType.PRICECHANGED, "Price changed")

    fun sendTestSavedSearchNotification() = sendTestNotification(NotificationType.SAVEDSEARCH, "New in your saved search")

    fun sendTestMessageNotification() = sendTestNotification(NotificationType.FINNBOX, "New message")

    fun sendTestGenericNotification() = sendTestNotification(NotificationType.GENERIC, "Hello from the debug menu")

    private fun sendTestNotification(type: NotificationType, title: String) {
        val data = mapOf("type" to type.name, "title" to title, "body" to "Test notification", "referenceId" to "debug-${System.currentTimeMillis()}")
        val resolved = notificationResolver.resolve(data)
        if (resolved == null) {
            NmpLog.i(this, "No notification shows type %s", type.name)
            return
        }
        resolved.first.show(appContext, resolved.second)
    }

    fun openPulseUnicornActivity(context: Context) {
        PulseUnicorn.openPulseUnicorn(context)
    }

    companion object {
        private const val PREFS_NAME = "debug_settings"
        private const val KEY_ENVIRONMENT = "environment"
        private const val KEY_HOST = "apps_host"
        private const val KEY_CUSTOM_GW = "custom_gw_server"
        private const val KEY_CUSTOM_BASE = "custom_base_server"
        private const val CUSTOM = "Custom"
        private const val FEATURE_PREFIX = "feature."

        private fun featureKey(feature: Feature) = FEATURE_PREFIX + feature.name

        private fun storedHost(prefs: android.content.SharedPreferences): AppHost? = when (val name = prefs.getString(KEY_HOST, null)) {
            null -> null
            CUSTOM -> prefs.getString(KEY_CUSTOM_GW, null)?.let { AppHost.Custom(it, prefs.getString(KEY_CUSTOM_BASE, null) ?: it) }
            else -> AppHostEnvironment.entries.firstOrNull { it.name == name }?.let { AppHost.Constant(it) }
        }

        /**
         * Puts the kept debug choices in force: the feature preferences, and the environment, whose
         * gateway is the custom host's when one was chosen. Without kept choices nothing changes.
         */
        @JvmStatic
        fun restore(context: Context) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            FeatureToggles.setDebugPrefs(
                Feature.entries.filter { prefs.contains(featureKey(it)) }.associateWith { prefs.getBoolean(featureKey(it), false) },
            )
            val host = storedHost(prefs)
            val environment = listOf(AppEnvironment.PRODUCTION, AppEnvironment.STAGE)
                .firstOrNull { it.javaClass.simpleName == prefs.getString(KEY_ENVIRONMENT, null) }
            when {
                host is AppHost.Custom -> AppEnvironment.environment = AppEnvironment.LOCAL(host.gwServer)
                environment != null -> AppEnvironment.environment = environment
            }
        }
    }
}
