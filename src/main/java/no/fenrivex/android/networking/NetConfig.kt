/*
 * Shared networking constants: header names used by the interceptors, plus limits, timeouts and
 * cache sizes for the HTTP client.
 */
package no.fenrivex.android.networking

object NetConfig {
    const val X_NMP_OS_NAME_HEADER_KEY = "x-nmp-os-name"
    const val X_NMP_OS_VERSION_HEADER_KEY = "x-nmp-os-version"
    const val X_NMP_DEVICE_HEADER_KEY = "x-nmp-device"
    const val X_NMP_APP_BRAND_HEADER_KEY = "x-nmp-app-brand"
    const val X_NMP_APP_VERSION_NAME_HEADER_KEY = "x-nmp-app-version-name"
    const val X_NMP_APP_BUILD_NUMBER_HEADER_KEY = "x-nmp-app-build-number"
    const val FINN_ADIN_VERSION_HEADER_KEY = "x-finn-apps-adinput-version-name"
    const val FINN_API_VERSION_HEADER_KEY = "X-FINN-API-Version"
    const val FINN_API_FEATURE_HEADER_KEY = "X-FINN-API-Feature"
    const val DISPATCHER_MAX_REQUESTS_PER_HOST = 10
    const val CONNECTION_POOL_MAX_IDLE_CONNECTIONS = 10
    const val CONNECTION_POOL_KEEP_ALIVE_MINUTES = 5L
    const val SOCKET_CONNECT_TIMEOUT = 10_000L
    const val SOCKET_READ_TIMEOUT = 60_000L
    const val CALL_TIMEOUT = 30_000L

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an Int.
     */
    const val DISK_CACHE_SIZE: Int = 100 * 1024 * 1024// 100 MiB
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    const val EXTERNAL_DISK_CACHE_SIZE: Int = 50 * 1024 * 1024// 50 MiB
}
