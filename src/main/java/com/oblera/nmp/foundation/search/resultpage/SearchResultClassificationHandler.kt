/*
 * Requests a query classification for search results that lack one and stores the answer on the
 * results once it arrives. Implementers supply the classifier service and decide through
 * needsClassification whether the request parameters and vertical call for classification;
 * ensureResultClassifications is the entry point and classifyResults sends the request.
 */
package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.searchclassifier.SearchQueryClassifierService
import com.oblera.nmp.foundation.search.data.SearchResults
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.util.addTo
import no.ralrizo.search.Vertical

const val QUERY_KEY = "q"

interface SearchResultClassificationHandler {
    val queryClassifierService: SearchQueryClassifierService

    fun ensureResultClassifications(
        results: SearchResults,
        params: Map<String, List<String>>,
        vertical: Vertical,
        compositeDisposable: CompositeDisposable
    ) {
        if (results.classifications.isEmpty() && needsClassification(params, vertical)) {
            // A missing q parameter or an empty value list sends an empty query rather than
            // skipping the request.
            val query = params[QUERY_KEY]?.firstOrNull() ?: ""
            classifyResults(results, query, compositeDisposable)
        }
    }

    fun classifyResults(
        results: SearchResults,
        query: String,
        compositeDisposable: CompositeDisposable
    ) {
        // Classifications are written only on success, and errors are logged and leave them
        // unchanged; adding the subscription to the CompositeDisposable means clearing it drops an
        // answer that has not arrived yet.
        queryClassifierService.classify(query, results.searchKey.vertical.toString())
            .subscribe({ response ->
                results.classifications = response.classifications
            }, { NmpLog.e(this, it) }).addTo(compositeDisposable)
    }

    fun needsClassification(params: Map<String, List<String>>, vertical: Vertical): Boolean
}
