package com.oblera.pulse.tracker.environment

/**
 * Every value needs an entry in ConfigurationEndpoints.config, or getConfigurationUrl throws.
 */
@Suppress("unused")
enum class CompanyBelonging {
    /**
     * Use this value when using Tracker from and for Marketplaces App account
     */
    MARKETPLACES
}
