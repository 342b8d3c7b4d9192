package no.fenrivex.searchutils

import no.ralrizo.search.SearchKey

/** The search key a server names by its constant, e.g. "SEARCH_ID_BAP_COMMON"; null for a name no key has. */
fun String.toSearchKey(): SearchKey? = SearchKey.entries.firstOrNull { it.name == this }

/** Whether the app can open searches of this key: a name that no key has is not supported. */
fun isSupported(searchKey: SearchKey?): Boolean = searchKey != null
