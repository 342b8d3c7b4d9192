/*
 * Fetches the total number of job ads from the job search's GraphQL endpoint; the repository
 * writes the document and the service sends it.
 */
package no.fenrivex.android.candidateprofile.marketfront.data

import arrow.core.Either
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

data class ResultSize(val count: Int? = null)

data class JobAdsTotalAmount(val data: Data? = null) { data class Data(val resultSize: ResultSize? = null) }

/** The job search's GraphQL endpoint (JOB-SEARCH), asked here only for how many job ads there are. */
interface JobAdsService {
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-SEARCH", "Content-Type:application/json")
    suspend fun getJobAdsTotalAmount(@Body body: String): Either<Throwable, JobAdsTotalAmount>
}

class JobAdsRepository(private val jobAdsService: JobAdsService) {
    /**
     * Sends {"query": "{ resultSize { count } }"} with no filters; in the reply data, resultSize
     * and count may each be null.
     */
    suspend fun getJobAdsTotalAmount(): Either<Throwable, JobAdsTotalAmount> =
        jobAdsService.getJobAdsTotalAmount(JSONObject().put("query", "{ resultSize { count } }").toString())
}
