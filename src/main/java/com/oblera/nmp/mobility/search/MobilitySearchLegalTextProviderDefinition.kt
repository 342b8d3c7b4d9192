/*
 * Returns a new MobilitySearchLegalTextProvider; it takes no Scope receiver and resolves no
 * dependencies.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.legal.MobilitySearchLegalTextProvider

/**
 * Koin definition for MobilitySearchLegalTextProvider.
 */
fun mobilitySearchLegalTextProvider(): MobilitySearchLegalTextProvider {
    return MobilitySearchLegalTextProvider()
}
