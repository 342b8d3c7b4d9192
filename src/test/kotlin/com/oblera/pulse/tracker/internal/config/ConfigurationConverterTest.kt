/*
 * Tests ConfigurationConverter.convertConfiguration under Robolectric. Each service URL is taken
 * from the requested scope when valid and otherwise from the "default" scope, and input without
 * the expected fields yields the built-in configuration for the given CompanyBelonging.
 */
package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.environment.CompanyBelonging
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationConverterTest {

    /**
     * In the "app" scope, the CIS URL uses the ftp scheme, so it is not accepted and the default
     * scope's CIS is used instead. The app collector URL is https, so it is kept. Version 3 and a
     * TTL of 60 minutes pass straight through.
     */
    private val json = """
        {"version": 3, "ttl-minutes": 60, "scopes": {
          "default": {"services": {"cis": "https://cis.default.example/", "collector": "https://collector.default.example/"}},
          "app": {"services": {"cis": "ftp://not-allowed/", "collector": "https://collector.app.example/"}}
        }}
    """.trimIndent()

    @Test
    fun eachUrlComesFromTheRequestedScopeWhenValidElseFromTheDefaultScope() {
        val configuration = ConfigurationConverter.convertConfiguration(json, CompanyBelonging.MARKETPLACES, "app")

        assertEquals("https://cis.default.example/", configuration.cis)
        assertEquals("https://collector.app.example/", configuration.dataCollector)
        assertEquals(3, configuration.version)
        assertEquals(60, configuration.configurationRefreshInterval)
    }

    @Test
    fun aConfigurationThatCannotBeReadGivesTheBuiltInOne() {
        // "{}" has neither version nor scopes. The result must equal
        // DEFAULT_MARKETPLACES_CONFIGURATION, which matches the MARKETPLACES belonging passed in.
        val configuration = ConfigurationConverter.convertConfiguration("{}", CompanyBelonging.MARKETPLACES)

        assertEquals(ConfigurationConstants.DEFAULT_MARKETPLACES_CONFIGURATION, configuration)
    }
}
