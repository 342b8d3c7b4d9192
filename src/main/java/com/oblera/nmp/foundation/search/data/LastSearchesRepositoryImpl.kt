package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.bottomsheetfilter.data.LastSearchesRepository
import no.fenrivex.searchdata.lastsearches.LastSearchesService

/** The last searches of the signed-in user through the gw's [LastSearchesService], as the search modules build it. */
class LastSearchesRepositoryImpl(
    @Suppress("unused") private val lastSearchesService: LastSearchesService,
    @Suppress("unused") private val logger: NmpLogWrapper,
) : LastSearchesRepository
