package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.searchresults.data.MobilitySearchQuestEntryMapper
import org.koin.core.scope.Scope

/**
 * Koin definition for MobilitySearchQuestEntryMapper.
 *
 * Registered as a `factory` (new instance each injection).
 */
fun Scope.MobilitySearchQuestEntryMapperDefinition() = MobilitySearchQuestEntryMapper()
