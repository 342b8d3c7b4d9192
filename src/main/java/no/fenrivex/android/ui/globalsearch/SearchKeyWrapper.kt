package no.fenrivex.android.ui.globalsearch

import java.io.Serializable
import no.ralrizo.search.SearchKey

/** The global search's argument: the search to start in, or null for all of them. */
data class SearchKeyWrapper(val searchKey: SearchKey?) : Serializable
