/*
 * Builds the Braze SDK configuration from a fixed API key and a custom SDK endpoint host.
 */
package no.fenrivex.braze

import com.braze.configuration.BrazeConfig

class BrazeConfigFactoryImpl : BrazeConfigFactory {
    override fun build(): BrazeConfig =
        BrazeConfig.Builder()
            .setApiKey("YOUR_BRAZE_API_KEY")
            .setCustomEndpoint("sdk.fra-01.braze.eu")
            .build()
}
