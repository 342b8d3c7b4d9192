/*
 * Turns one autocomplete lookup into a single list emission on a flow collector. A blank term goes
 * straight to an empty list. Otherwise the service's Rx subscription is bridged into a suspending
 * call, and the response body is mapped to its suggestion strings. An unsuccessful status, a
 * missing body or a thrown error each emit an empty list rather than propagating, so to the
 * collector a failed lookup looks the same as no matches.
 */
package com.oblera.nmp.job.search.newsearch.domain.usecase

import no.fenrivex.bottomsheetfilter.service.AutoCompleteResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Response

internal class AutocompleteSuggestionsCollector(
    private val term: String,
    private val useCase: GetAutocompleteSuggestionsUseCase,
    private val searchKey: String,
) {
    suspend fun collect(collector: FlowCollector<List<String>>) {
        // Whitespace-only terms also count as blank, so no request is made for them.
        if (term.isBlank()) {
            collector.emit(emptyList())
            return
        }
        try {
            val response = awaitResponse()
            val suggestions =
                if (response.isSuccessful) {
                    response.body()?.list?.map { it.suggest } ?: emptyList()
                } else {
                    emptyList()
                }
            collector.emit(suggestions)
        } catch (_: Exception) {
            collector.emit(emptyList())
        }
    }

    /**
     * Resumes with the first value or error the subscription delivers. If the coroutine is
     * cancelled first, the subscription is disposed and its late result is dropped.
     */
    private suspend fun awaitResponse(): Response<AutoCompleteResponse> =
        suspendCancellableCoroutine { cont ->
            val disposable =
                useCase.autoCompleteService
                    .getAutoCompleteSuggestions(term, searchKey)
                    .subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) },
                    )
            cont.invokeOnCancellation { disposable.dispose() }
        }
}
