/*
 * Holds the URL validation pattern, the default refresh interval in minutes and version, and the
 * built-in fallback Configuration used whenever parsed or stored values are missing or rejected.
 */
package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.environment.CompanyBelonging
import com.oblera.pulse.tracker.internal.repository.Configuration
import java.util.regex.Pattern

internal object ConfigurationConstants {
    val URL_PATTERN: Pattern =
        Regex("^(https://[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}(:\\d+)?|http://localhost(:\\d+)?|https://localhost(:\\d+)?)(/.*)?$").toPattern()
    val DEFAULT_REFRESH_INTERVAL = 1440
    val DEFAULT_CONFIG_VERSION = 1

    val DEFAULT_MARKETPLACES_CONFIGURATION = Configuration(
        "https://identity.example/",
        "https://collector.example",
        DEFAULT_CONFIG_VERSION,
        DEFAULT_REFRESH_INTERVAL
    )

    fun getConfigurationBasedOnCompanyBelonging(companyBelonging: CompanyBelonging): Configuration =
        when (companyBelonging) {
            CompanyBelonging.MARKETPLACES -> DEFAULT_MARKETPLACES_CONFIGURATION
        }
}
