/*
 * Builds the Gson JSON objects that describe the tracking context: application, provider, tracker,
 * device with its networks, and optional geo coordinates. Each one is read from the
 * PulseEnvironment passed in on that call. The object keeps no state between calls, so every
 * create method returns a fresh JsonObject and the methods can be called in any order.
 * createDevice is the only builder that chains into the network helpers. It passes each connected
 * NetworkInfo to convertToNetworkJsonObject, which combines getNetworkType and getNetworkState and
 * drops a network whose type is not mapped.
 */
package com.oblera.pulse.tracker

import android.net.ConnectivityManager.TYPE_BLUETOOTH
import android.net.ConnectivityManager.TYPE_ETHERNET
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_MOBILE_DUN
import android.net.ConnectivityManager.TYPE_MOBILE_HIPRI
import android.net.ConnectivityManager.TYPE_MOBILE_MMS
import android.net.ConnectivityManager.TYPE_MOBILE_SUPL
import android.net.ConnectivityManager.TYPE_VPN
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.ConnectivityManager.TYPE_WIMAX
import android.net.NetworkInfo
import android.net.NetworkInfo.State
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.environment.ApplicationProperties
import com.oblera.pulse.tracker.environment.DeviceProperties
import com.oblera.pulse.tracker.environment.NetworkState
import com.oblera.pulse.tracker.environment.NetworkType
import com.oblera.pulse.tracker.environment.ProviderProperties
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.tracker.environment.TrackerProperties
import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils
import java.util.Date

object JsonObjectFactories {

    /**
     * Value written into the device fields "environmentId" and "jweIds", which are not filled from
     * DeviceProperties here.
     */
    const val PLACEHOLDER = "0"

    // Entities
    @JvmStatic
    fun createActor(): JsonObject {
        val jsonObject = JsonObject()

        // The actor id is the fixed string "0", and no environment data is read.
        jsonObject.addProperty("@id", "0")

        return jsonObject
    }

    @JvmStatic
    fun createApplication(environment: PulseEnvironment): JsonObject {
        val applicationProperties: ApplicationProperties = environment.applicationProperties
        return JsonObject().apply {
            addProperty("@type", "Application")
            // The application version is taken from versionCode, not from a version name.
            addProperty("@id", applicationProperties.sdrnSignature)
            addProperty("version", applicationProperties.versionCode)
        }
    }

    @JvmStatic
    fun createProvider(environment: PulseEnvironment): JsonObject {
        val providerProperties: ProviderProperties = environment.providerProperties
        val jsonObject = JsonObject().apply {
            addProperty("@type", "Provider")
            addProperty("@id", providerProperties.id)
            addProperty("product", providerProperties.product)
            addProperty("productType", providerProperties.productType)
        }

        // productTag is written only when TextUtils.isEmpty reports it is not empty, so consumers
        // must treat "productTag" as optional while the other provider keys are always present.
        providerProperties.productTag.let {
            if (!TextUtils.isEmpty(it)) {
                jsonObject.addProperty("productTag", it)
            }
        }

        return jsonObject
    }

    @JvmStatic
    fun createTracker(environment: PulseEnvironment): JsonObject {
        val trackerProperties: TrackerProperties = environment.trackerProperties
        // Joins versionName and versionCode with a dash; for example, versionName "3.1" and
        // versionCode 42 give "3.1-42".
        val versionFormat = "%s-%s"
        return JsonObject().apply {
            addProperty("@type", "Tracker")
            addProperty("name", trackerProperties.name)
            addProperty("type", trackerProperties.type)
            addProperty("version", trackerProperties.run {
                String.format(versionFormat, versionName, versionCode)
            })
        }
    }

    @JvmStatic
    fun createGeoCoordinates(environment: PulseEnvironment): JsonObject? {
        // Returns null when the environment has no location, so callers must handle a missing
        // GeoCoordinates object. Latitude and longitude pass through
        // ObleraUtils.truncateCoordinate, accuracy is sent as a string, and the location time in
        // milliseconds is wrapped in a Date before formatting.
        return environment.location?.let {
            JsonObject().apply {
                addProperty("@type", "GeoCoordinates")
                addProperty("latitude", ObleraUtils.truncateCoordinate(it.latitude))
                addProperty("longitude", ObleraUtils.truncateCoordinate(it.longitude))
                addProperty("accuracy", it.accuracy.toString())
                addProperty("timestamp", ObleraUtils.formatDate(Date(it.time)))
            }
        }
    }

    @JvmStatic
    fun createDevice(environment: PulseEnvironment): JsonObject {
        val deviceProperties: DeviceProperties = environment.deviceProperties

        val jsonObject = JsonObject().apply {
            addProperty("@type", "Device")

            // "environmentId" and "jweIds" hold PLACEHOLDER in this object rather than values from
            // the environment.
            addProperty("environmentId", PLACEHOLDER)

            addProperty("jweIds", PLACEHOLDER)

            addProperty("deviceType", deviceProperties.type)

            addProperty("hardware", deviceProperties.hardware)
            addProperty("manufacturer", deviceProperties.manufacturer)
            addProperty("model", deviceProperties.model)
            addProperty("osType", deviceProperties.osType)
            addProperty("osVersion", deviceProperties.osVersion)
            addProperty("product", deviceProperties.product)
            addProperty("release", deviceProperties.release)
            addProperty("sdkVersion", deviceProperties.sdkVersion)

            addProperty("screenSize", deviceProperties.getDefaultDisplaySizePixels())
            addProperty("acceptLanguage", deviceProperties.deviceLanguage)
            addProperty("userAgent", deviceProperties.userAgent)
        }

        // Network Connectivity
        val connectedNetworkInfo = deviceProperties.connectedNetworkInfo
        // The NetworkConnectivity block is attempted only when at least one connected network is
        // reported; null entries and networks whose type getNetworkType cannot map are skipped.
        if (connectedNetworkInfo.isNotEmpty()) {
            JsonObject().apply {
                val networksArray = JsonArray()
                connectedNetworkInfo.forEach {
                    it?.let { info ->
                        convertToNetworkJsonObject(info)?.let { netObj ->
                            networksArray.add(netObj)
                        }
                    }
                }

                // If every entry was skipped, the array stays empty and no "networkConnectivity"
                // key is added at all, instead of an empty list.
                if (networksArray.size() > 0) {
                    addProperty("@type", "NetworkConnectivity")
                    add("networks", networksArray)
                    jsonObject.add("networkConnectivity", this)
                }
            }
        }

        return jsonObject
    }

    /**
     * Returns null when the network type is unknown, which leaves that network out of the array;
     * otherwise the object carries both a "networkType" and a "networkState" string.
     */
    @JvmStatic
    fun convertToNetworkJsonObject(networkInfo: NetworkInfo): JsonObject? =
        getNetworkType(networkInfo)?.let { networkType ->
            getNetworkState(networkInfo).let { networkState ->
                JsonObject().apply {
                    // networkType
                    addProperty("networkType", networkType)

                    // networkState
                    addProperty("networkState", networkState)
                }
            }
        }

    @JvmStatic
    fun getNetworkType(networkInfo: NetworkInfo): String? = when (networkInfo.type) {
        TYPE_MOBILE -> NetworkType.MOBILE.type
        TYPE_WIFI -> NetworkType.WIFI.type
        TYPE_BLUETOOTH -> NetworkType.BLUETOOTH.type
        TYPE_ETHERNET -> NetworkType.ETHERNET.type
        TYPE_VPN -> NetworkType.VPN.type

        TYPE_WIMAX -> NetworkType.WIMAX.type
        TYPE_MOBILE_DUN -> NetworkType.MOBILE.type
        TYPE_MOBILE_HIPRI -> NetworkType.MOBILE.type
        TYPE_MOBILE_MMS -> NetworkType.MOBILE.type
        TYPE_MOBILE_SUPL -> NetworkType.MOBILE.type

        // Unknown networks
        else -> null
    }

    @JvmStatic
    fun getNetworkState(networkInfo: NetworkInfo): String = when (networkInfo.state) {
        State.DISCONNECTED -> NetworkState.AVAILABLE.state
        State.DISCONNECTING -> NetworkState.AVAILABLE.state
        State.CONNECTED -> NetworkState.CONNECTED.state
        State.CONNECTING -> NetworkState.CONNECTED.state
        else -> NetworkState.BOUND.state
    }
}
