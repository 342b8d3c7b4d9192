package no.fenrivex.braze

import com.braze.configuration.BrazeConfig

/** Builds the configuration that Braze is started with. */
interface BrazeConfigFactory {
    fun build(): BrazeConfig
}
