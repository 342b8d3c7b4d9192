package no.fenrivex.searchdata

import android.net.Uri
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.SearchKey

/**
 * The search that a search page's link names: its query's parameters (each key with all its values)
 * and its search key, given by the query's searchKey parameter or else by the link's last path
 * segment. Null for a link that names no search key the app knows.
 */
fun parseUriToParamsAndSearchKey(url: String): Pair<Map<String, List<String>>, SearchKey>? {
    val uri = Uri.parse(url)
    val names = uri.queryParameterNames
    val searchKey = (uri.getQueryParameter("searchKey") ?: uri.lastPathSegment)?.toSearchKey() ?: return null
    val params = names.filter { it != "searchKey" }.associateWith { uri.getQueryParameters(it) }
    return params to searchKey
}
