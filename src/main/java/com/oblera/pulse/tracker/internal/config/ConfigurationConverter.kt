/*
 * Turns a JSON configuration document into a Configuration, choosing each service URL from a named
 * scope, then the "default" scope, then the built-in constants. Optional top-level fields fall
 * back to provider defaults, while structural errors abandon the parse entirely. Any exception
 * during parsing is logged and answered with the company's fallback Configuration, so callers
 * always get a usable object.
 */
package com.oblera.pulse.tracker.internal.config

import android.util.Log
import com.oblera.pulse.tracker.environment.CompanyBelonging
import com.oblera.pulse.tracker.internal.repository.Configuration
import org.json.JSONObject

internal object ConfigurationConverter {
    private val JSON_CIS_KEY = "cis"
    private val JSON_COLLECTOR_KEY = "collector"
    private val JSON_SERVICES_KEY = "services"
    private val JSON_DEFAULT_CONFIGURATION_NAME = "default"

    fun convertConfiguration(
        configurationString: String,
        companyBelonging: CompanyBelonging,
        configurationName: String = JSON_DEFAULT_CONFIGURATION_NAME
    ): Configuration =
        try {
            // An unparseable string throws here and goes straight to the catch block.
            val json = JSONObject(configurationString)
            // A missing "ttl-minutes" or "version" falls back to the provider defaults, but a
            // value getInt cannot read as an int throws and discards the whole document.
            val refreshInterval =
                if (json.has("ttl-minutes"))
                    json.getInt("ttl-minutes")
                else ConfigurationProvider.defaultRefreshInterval
            val version =
                if (json.has("version")) json.getInt("version")
                else ConfigurationProvider.defaultConfigVersion
            // "scopes" is mandatory: getJSONObject throws if it is absent, which yields the
            // fallback Configuration rather than a partial one.
            val scopes = json.getJSONObject("scopes")
            val defaultConfiguration =
                if (scopes.has(JSON_DEFAULT_CONFIGURATION_NAME)) scopes
                    .getJSONObject(JSON_DEFAULT_CONFIGURATION_NAME)
                else null
            // A scope that exists but has no "services" object throws here too; a missing scope
            // just leaves these values null.
            val defaultConfigurationServices =
                defaultConfiguration?.getJSONObject(JSON_SERVICES_KEY)
            val defaultConfigurationCisUrl =
                if (defaultConfigurationServices != null &&
                    defaultConfigurationServices.has(JSON_CIS_KEY)
                )
                    defaultConfigurationServices.getString(JSON_CIS_KEY)
                else null
            val defaultConfigurationDataCollectorUrl =
                if (defaultConfigurationServices != null &&
                    defaultConfigurationServices.has(JSON_COLLECTOR_KEY)
                )
                    defaultConfigurationServices.getString(JSON_COLLECTOR_KEY)
                else null
            // With the default configurationName the requested and default scopes are the same
            // object, so both lookups read the same URLs.
            val requestedConfiguration = if (scopes.has(configurationName)) {
                scopes.getJSONObject(configurationName)
            } else {
                null
            }
            val requestedConfigurationServices =
                requestedConfiguration?.getJSONObject(JSON_SERVICES_KEY)
            val requestedConfigurationCisUrl =
                if (requestedConfigurationServices != null &&
                    requestedConfigurationServices.has(JSON_CIS_KEY)
                )
                    requestedConfigurationServices.getString(JSON_CIS_KEY)
                else null
            val requestedConfigurationDataCollectorUrl =
                if (requestedConfigurationServices != null &&
                    requestedConfigurationServices.has(JSON_COLLECTOR_KEY)
                )
                    requestedConfigurationServices.getString(JSON_COLLECTOR_KEY)
                else null
            Configuration(
                getCisConfigurationUrl(
                    requestedConfigurationCisUrl,
                    defaultConfigurationCisUrl,
                    companyBelonging
                ),
                getDataCollectorConfigurationUrl(
                    requestedConfigurationDataCollectorUrl,
                    defaultConfigurationDataCollectorUrl,
                    companyBelonging
                ),
                version,
                refreshInterval
            )
        } catch (e: Exception) {
            // The fallback here also resets version and refresh interval to the constants,
            // ignoring any values read before the failure.
            Log.w("PULSE", "Error parsing configuration: $e. Returning default configuration.")
            ConfigurationProvider.returnDefaultConfigurationForCompany(companyBelonging)
        }

    /**
     * The requested URL is returned only when it is non-null and matches the pattern; toString
     * turns the nullable if-expression into a String, and the first branch is never null once
     * validated.
     */
    private fun getCisConfigurationUrl(
        requestedConfigurationCisUrl: String?,
        defaultConfigurationCisUrl: String?,
        companyBelonging: CompanyBelonging
    ): String = (if (ConfigurationProvider.isConfigurationUrlValid(requestedConfigurationCisUrl)) {
        requestedConfigurationCisUrl
    } else {
        ConfigurationProvider.getCisUrlFromDefaultConfiguration(defaultConfigurationCisUrl, companyBelonging)
    }).toString()

    private fun getDataCollectorConfigurationUrl(
        requestedConfigurationDataCollectorUrl: String?,
        defaultConfigDataCollectorUrl: String?,
        companyBelonging: CompanyBelonging
    ): String = (if (ConfigurationProvider.isConfigurationUrlValid(requestedConfigurationDataCollectorUrl)) {
        requestedConfigurationDataCollectorUrl
    } else {
        ConfigurationProvider.getDataCollectorUrlFromDefaultConfiguration(defaultConfigDataCollectorUrl, companyBelonging)
    }).toString()
}
