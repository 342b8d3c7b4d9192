package com.oblera.nmp.foundation.search.data

import no.fenrivex.bottomsheetfilter.data.LastSearchesRepository

/** No last searches, for a search whose filter sheet keeps no history (the AI search's filter sheet). */
class NoOpLastSearchesRepositoryImpl : LastSearchesRepository
