/*
 * Defines the string keys of tracker configuration options, each with its default value.
 * createDefault builds a new map of those defaults keyed by option name, so each caller gets its
 * own copy to change. Every option except PREPARATION_DELAY is included in that map.
 */
package com.oblera.pulse.tracker.environment

class ConfigurationOptions {

    companion object {
        @Deprecated(
            message = "this flag represents a subset of functionality provided by\n" +
                "                  [PulseEnvironment.Builder#addInterceptor(Interceptor)]. Just add\n" +
                "                  a configured instance of okhttp3.logging.HttpLoggingInterceptor to\n" +
                "                  [PulseEnvironment.Builder#addInterceptor(Interceptor)]."
        )
        const val ENABLE_HTTP_LOGGING = "enable_http_logging"

        @Deprecated(message = "")
        const val ENABLE_HTTP_LOGGING_VALUE = false

        const val INTERVAL_BETWEEN_DISPATCHES = "interval_between_dispatches"
        /**
         * 2 * 60 * 1000 = 120000, which is two minutes if read as milliseconds.
         */
        const val INTERVAL_BETWEEN_DISPATCHES_VALUE: Long = 2 * 60 * 1000

        const val DATA_COLLECTOR_URL = "data_collector_url"
        /**
         * The URL defaults are null, so no collector, CIS or configuration URL is set unless a
         * caller supplies one.
         */
        val DATA_COLLECTOR_URL_VALUE: String? = null

        const val CIS_URL = "cis_url"
        val CIS_URL_VALUE: String? = null

        const val CONFIGURATION_URL = "configuration_url"
        val CONFIGURATION_URL_VALUE: String? = null

        const val CONFIGURATION_NAME = "configuration_name"
        const val CONFIGURATION_NAME_VALUE = "default"

        const val DATABASE_NAME = "database_name"
        const val DATABASE_NAME_VALUE = "PulseDatabase"

        const val ENABLE_ADVANCED_TESTING = "enable_advanced_testing"
        const val ENABLE_ADVANCED_TESTING_VALUE = false

        @Deprecated(message = "there are no components that use this option")
        const val PREPARATION_DELAY = "preparation_delay"

        @Deprecated(message = "there are no components that use this option")
        const val PREPARATION_DELAY_VALUE: Long = 30 * 1000

        const val NETWORK_BACKOFF_BASE_DELAY = "network_backoff_base_delay"
        /**
         * 20 * 1000 = 20000, which is twenty seconds if read as milliseconds.
         */
        const val NETWORK_BACKOFF_BASE_DELAY_VALUE: Long = 20 * 1000

        const val NETWORK_BACKOFF_ADD_JITTER = "network_backoff_add_jitter"
        const val NETWORK_BACKOFF_ADD_JITTER_VALUE = true

        @JvmStatic
        fun createDefault() : Map<String, Any?> {
            return HashMap<String, Any?>().apply {
                put(ENABLE_HTTP_LOGGING, ENABLE_HTTP_LOGGING_VALUE)
                put(INTERVAL_BETWEEN_DISPATCHES, INTERVAL_BETWEEN_DISPATCHES_VALUE)
                // HashMap accepts null values, so the three URL keys are present in the map even
                // though get returns null for them.
                put(CIS_URL, CIS_URL_VALUE)
                put(DATA_COLLECTOR_URL, DATA_COLLECTOR_URL_VALUE)
                put(CONFIGURATION_URL, CONFIGURATION_URL_VALUE)
                put(CONFIGURATION_NAME, CONFIGURATION_NAME_VALUE)
                put(DATABASE_NAME, DATABASE_NAME_VALUE)
                put(ENABLE_ADVANCED_TESTING, ENABLE_ADVANCED_TESTING_VALUE)
                put(NETWORK_BACKOFF_BASE_DELAY, NETWORK_BACKOFF_BASE_DELAY_VALUE)
                put(NETWORK_BACKOFF_ADD_JITTER, NETWORK_BACKOFF_ADD_JITTER_VALUE)
            }
        }
    }

}
