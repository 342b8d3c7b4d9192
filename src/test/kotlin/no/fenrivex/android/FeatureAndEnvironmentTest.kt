/*
 * Checks how Feature and AppEnvironment resolve from system properties and from the toggle list
 * held by FeatureToggles. tearDown clears both properties and empties the toggles, so each test
 * starts from the defaults.
 */
package no.fenrivex.android

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Features and servers read from their settings. */
class FeatureAndEnvironmentTest {

    @After
    fun tearDown() {
        System.clearProperty("nmp.feature.CRONET_ENABLED")
        System.clearProperty(AppEnvironment.SERVER_PROPERTY)
        FeatureToggles.updateFeatureToggles("")
    }

    @Test
    fun `a feature follows its setting first, then the toggles the gateway sent`() {
        // With no property and no toggles, the feature is off.
        assertFalse(Feature.CRONET_ENABLED.isSupported())

        // A comma-separated list that includes a space; CRONET_ENABLED in it turns the feature on.
        FeatureToggles.updateFeatureToggles("APPSFLYER_SDK, CRONET_ENABLED")
        assertTrue(Feature.CRONET_ENABLED.isSupported())

        // The property "false" wins over the toggle list.
        System.setProperty("nmp.feature.CRONET_ENABLED", "false")
        assertTrue(Feature.CRONET_ENABLED.notSupported())
    }

    @Test
    fun `the server setting points every server at one host`() {
        // Production is the default when the server property is unset.
        assertEquals(AppEnvironment.PRODUCTION, AppEnvironment.environment)

        System.setProperty(AppEnvironment.SERVER_PROPERTY, "http://127.0.0.1:8080")

        // A trailing slash is added, and both servers use the same host.
        assertEquals("http://127.0.0.1:8080/", AppEnvironment.gwServer)
        assertEquals("http://127.0.0.1:8080/", AppEnvironment.webServer)
        assertTrue(AppEnvironment.isTestEnvironment())
    }
}
