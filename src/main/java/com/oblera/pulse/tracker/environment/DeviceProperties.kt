/*
 * Gathers device facts for the tracker: build fields, locale, screen size, connected networks, a
 * tablet flag and a user-agent string. The init block resolves the tablet flag first, then derives
 * the device type from it, then builds the user agent from the model, SDK level, tracker name and
 * version, and the environment's application label and client id. Network data is read from
 * ConnectivityManager each time it is asked for, and an empty array is returned when the service
 * or the call fails.
 */
package com.oblera.pulse.tracker.environment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.m10s.pulse.sdk.api.R
import com.oblera.pulse.tracker.internal.utils.ContextUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils
import java.util.Locale

class DeviceProperties(
        var context: Context,
        trackerProperties: TrackerProperties,
        val pulseEnvironment: PulseEnvironment,
        additionalUserAgentTokens: String?,
        isDeviceATablet: Boolean?) {

    /**
     * A non-null constructor argument wins; otherwise the boolean resource is read, with false
     * passed as the fallback.
     */
    var isDeviceATablet: Boolean
    var deviceType: String
    var deviceUserAgent: String
    /**
     * Recomputed on every read, so it reflects the current connection state rather than a
     * snapshot.
     */
    val connectedNetworkInfo: Array<NetworkInfo?>
        get() {
            val networkInfos = getAllNetworkInfo()
            // An empty array is returned as it is, so no set is built for it.
            if (networkInfos.size == 0) {
                return networkInfos
            }
            // Nulls and entries not in CONNECTED are dropped. The set also removes equal
            // duplicates, but the order of the returned array is not kept.
            val connectedNetworks = HashSet<NetworkInfo?>()
            for (networkInfo in networkInfos) {
                if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                    connectedNetworks.add(networkInfo)
                }
            }
            return connectedNetworks.toTypedArray()
        }
    val isTablet: Boolean
        get() = isDeviceATablet
    val hardware: String
        get() = Build.HARDWARE
    val manufacturer: String
        get() = Build.MANUFACTURER
    val model: String
        get() = Build.MODEL
    val osType: String
        get() = "Android"
    /**
     * Returns the same value as release.
     */
    val osVersion: String
        get() = Build.VERSION.RELEASE
    val product: String
        get() = Build.PRODUCT
    val release: String
        get() = Build.VERSION.RELEASE
    val sdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()
    val type: String
        get() = deviceType
    val deviceLanguage: String
        get() = Locale.getDefault().toString()

    /**
     * A lint permission warning is suppressed here. Any exception from the query is caught, so
     * callers get an empty array instead of a crash.
     */
    @SuppressLint("MissingPermission")
    fun getAllNetworkInfo(): Array<NetworkInfo?> {
        val connMgr = ContextUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return arrayOfNulls(0)
        var networkInfos: Array<NetworkInfo?>?
        try {
            networkInfos = connMgr.allNetworkInfo
        } catch (e: Exception) {
            networkInfos = null
        }
        return networkInfos ?: arrayOfNulls(0)
    }

    fun getDefaultDisplaySizePixels(): String? {
        return try {
            // System resources describe the whole display, for example "1080x2400". The result is
            // null if reading the metrics throws.
            val metrics = Resources.getSystem().displayMetrics
            metrics.widthPixels.toString() + "x" + metrics.heightPixels
        } catch (ignored: Exception) {
            null
        }
    }

    val userAgent: String
        get() = deviceUserAgent

    // Format: "<tracker-name>/<version> (<model> Android <sdk>) AppName/<label> ClientId/<id>[ <extra tokens>]"
    private fun createUserAgent(trackerProperties: TrackerProperties, additionalUserAgentTokens: String?): String {
        val userAgent = StringBuilder()
        // Spaces in the tracker name become hyphens, so "My Tracker" is written as "My-Tracker".
        userAgent.append(trackerProperties.name.replace(' ', '-'))
                .append("/").append(trackerProperties.versionName)
                .append(" ").append("(").append(model).append(" ").append("Android").append(" ").append(sdkVersion).append(")")
                .append(" ").append("AppName/").append(pulseEnvironment.applicationProperties.applicationLabel)
                .append(" ").append("ClientId/").append(pulseEnvironment.appClientId)
        // Extra tokens are added after one space, and only when they are non-empty.
        return if (TextUtils.isEmpty(additionalUserAgentTokens)) {
            userAgent.toString()
        } else userAgent.toString() + " " + additionalUserAgentTokens
    }

    /**
     * The order matters, because deviceType reads the resolved tablet flag.
     */
    init {
        if (isDeviceATablet == null) {
            this.isDeviceATablet = ContextUtils.getBoolean(context, R.bool.pulse_is_tablet_environment, false)
        } else {
            this.isDeviceATablet = isDeviceATablet
        }
        this.deviceType = (if (this.isDeviceATablet) DeviceType.TABLET else DeviceType.MOBILE).type
        this.deviceUserAgent = createUserAgent(trackerProperties, additionalUserAgentTokens)
    }
}
