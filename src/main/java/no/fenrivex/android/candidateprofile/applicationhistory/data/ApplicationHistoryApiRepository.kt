/*
 * Passes the history calls straight to the gateway service, returning its Either results
 * unchanged.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.data

class ApplicationHistoryApiRepository(private val service: ApplicationHistoryApiService) {
    suspend fun getApplicationHistory() = service.getApplicationHistory()

    suspend fun deleteApplicationHistoryItem(id: String) = service.deleteApplicationHistoryItem(id)
}
