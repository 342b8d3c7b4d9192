package no.fenrivex.android

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

/**
 * The servers the app talks to, and facts about the running build and device.
 *
 * One setting, the system property [SERVER_PROPERTY] (for example "http://127.0.0.1:8080/"), points
 * every server at one host, such as the stand-in gw server, unless an environment was chosen; without
 * either the [PRODUCTION] hosts are used.
 */
sealed class AppEnvironment(val baseHost: String, val gwHost: String) {

    object PRODUCTION : AppEnvironment("https://www.example.invalid/", "https://gw.example.invalid/")
    object STAGE : AppEnvironment("https://stage.example.invalid/", "https://gw-stage.example.invalid/")

    /** Every server on one host: the value of the [SERVER_PROPERTY] setting. */
    class LOCAL(host: String) : AppEnvironment(host, host)

    companion object {
        const val SERVER_PROPERTY = "nmp.server"

        /** Points the tracker's configuration, identity and collector servers at one host, such as their stand-in. */
        const val PULSE_SERVER_PROPERTY = "nmp.pulseServer"
        private const val USER_SDRN_PREFIX = "sdrn:oblera:user:"

        private var appContext: Context? = null
        private var isTabletRes: Int = 0
        private var debug: Boolean = false
        private var debugFeatures: Boolean = false
        private var buildType: String = "release"
        private var flavorName: String = ""

        private var chosen: AppEnvironment? = null

        /** The environment in use: the one chosen (a stage build, the debug menu), else the setting's host when set, else production. */
        var environment: AppEnvironment
            get() = chosen ?: System.getProperty(SERVER_PROPERTY)?.let { LOCAL(if (it.endsWith("/")) it else "$it/") } ?: PRODUCTION
            set(value) {
                chosen = value
            }

        val webServer: String
            @JvmName("webServer") get() = environment.baseHost

        fun getWebServer(): String = webServer

        val gwServer: String get() = environment.gwHost

        val apiServer: String get() = environment.gwHost + "api/"

        val userSdrnPrefix: String get() = USER_SDRN_PREFIX

        /** The tracker's servers when the [PULSE_SERVER_PROPERTY] setting is given, else null (their own hosts). */
        val pulseServer: String? get() = System.getProperty(PULSE_SERVER_PROPERTY)?.let { if (it.endsWith("/")) it else "$it/" }

        /** The push key kind registered for this build; none outside production. */
        val fcmKeyType: String? get() = if (environment == PRODUCTION) buildType else null

        @JvmStatic
        fun initialize(
            context: Context,
            isTabletRes: Int,
            isDebug: Boolean,
            hasDebugFeatures: Boolean,
            buildType: String,
            flavor: String,
            versionName: String?,
            environment: String?,
        ) {
            appContext = context.applicationContext ?: context
            this.isTabletRes = isTabletRes
            debug = isDebug
            debugFeatures = hasDebugFeatures
            this.buildType = buildType
            flavorName = flavor
            chosen = if (environment == "stage") STAGE else null
        }

        val isDebug: Boolean
            @JvmName("isDebugValue") get() = debug

        fun isDebug(): Boolean = debug

        fun hasDebugFeatures(): Boolean = debugFeatures

        fun isAlpha(): Boolean = buildType == "alpha"

        fun getBuildType(): String = buildType

        fun canShowPulseUnicorn(): Boolean = debugFeatures

        fun isTestEnvironment(): Boolean = environment != PRODUCTION

        /** The gateway signing key, read from the "nmp.hmacKey" setting. */
        fun getHmacKey(): String = System.getProperty("nmp.hmacKey", "c3RhbmQtaW4ta2V5")

        val isTablet: Boolean
            @JvmName("isTabletValue") get() = isTablet()

        fun isTablet(): Boolean {
            val context = appContext ?: return false
            return runCatching { isTabletRes != 0 && context.resources.getBoolean(isTabletRes) }.getOrDefault(false)
        }

        fun isLandscape(): Boolean =
            appContext?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

        fun isPortrait(): Boolean = !isLandscape()

        fun isDarkMode(resources: Resources): Boolean =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
