/*
 * Supplies fallback-aware access to configuration values: URL validation, per-company default
 * Configuration, and URL getters that replace any invalid URL with the built-in constant. The
 * getSafe methods read the stored Configuration from the DAO on every call, use the company
 * default when none is stored, and then validate the stored URL again before returning it.
 */
package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.environment.CompanyBelonging
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.tracker.internal.repository.Configuration
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao

object ConfigurationProvider {
    val defaultRefreshInterval = ConfigurationConstants.DEFAULT_REFRESH_INTERVAL
    val defaultConfigVersion = ConfigurationConstants.DEFAULT_CONFIG_VERSION

    fun returnDefaultConfigurationForCompany(
        companyBelonging: CompanyBelonging
    ): Configuration = when (companyBelonging) {
        CompanyBelonging.MARKETPLACES -> ConfigurationConstants.DEFAULT_MARKETPLACES_CONFIGURATION
    }

    /**
     * Null counts as invalid, so the fallback methods below also cover missing values.
     */
    fun isConfigurationUrlValid(url: String?) =
        url != null && ConfigurationConstants.URL_PATTERN.matcher(url).matches()

    /**
     * Used for both the parsed default scope and the stored configuration, so a stored URL that no
     * longer matches the pattern is replaced by the company constant.
     */
    fun getCisUrlFromDefaultConfiguration(
        cisUrl: String?,
        companyBelonging: CompanyBelonging
    ): String = (if (isConfigurationUrlValid(cisUrl)) {
        cisUrl
    } else when (companyBelonging) {
        CompanyBelonging.MARKETPLACES -> ConfigurationConstants.DEFAULT_MARKETPLACES_CONFIGURATION.cis
    }).toString()

    fun getDataCollectorUrlFromDefaultConfiguration(
        dataCollectorUrl: String?,
        companyBelonging: CompanyBelonging
    ): String = (if (isConfigurationUrlValid(dataCollectorUrl)) {
        dataCollectorUrl
    } else when (companyBelonging) {
        CompanyBelonging.MARKETPLACES -> ConfigurationConstants.DEFAULT_MARKETPLACES_CONFIGURATION.dataCollector
    }).toString()

    /**
     * Nothing is cached: each call queries configurationDao, so results follow whatever was last
     * persisted.
     */
    fun getSafeConfiguration(
        configurationDao: ConfigurationDao,
        pulseEnvironment: PulseEnvironment
    ): Configuration = configurationDao.get() ?: returnDefaultConfigurationForCompany(
        pulseEnvironment.companyBelonging
    )

    /**
     * The stored URL is re-validated, so a value saved before the pattern changed cannot reach
     * callers unchecked.
     */
    fun getSafeCisUrl(
        configurationDao: ConfigurationDao,
        pulseEnvironment: PulseEnvironment
    ): String = ConfigurationProvider.getCisUrlFromDefaultConfiguration(
        getSafeConfiguration(configurationDao, pulseEnvironment).cis,
        pulseEnvironment.companyBelonging
    )

    fun getSafeDataCollectorUrl(
        configurationDao: ConfigurationDao,
        pulseEnvironment: PulseEnvironment
    ): String = ConfigurationProvider.getDataCollectorUrlFromDefaultConfiguration(
        getSafeConfiguration(configurationDao, pulseEnvironment).dataCollector,
        pulseEnvironment.companyBelonging
    )
}
