package com.oblera.nmp.job.itempage.newitempage.data

import arrow.core.Either
import com.oblera.nmp.job.itempage.newitempage.data.response.JobMatchResponse
import org.json.JSONObject

/** Asks the job match for an ad; the ad id goes as a GraphQL variable. */
internal class JobMatchRepository(private val service: JobMatchService) {

    suspend fun getJobMatch(adId: String): Either<Throwable, JobMatchResponse> =
        service.getJobMatch(
            JSONObject()
                .put("query", "query JobMatch(\$adId: String!) { jobMatch(adId: \$adId) { score verdict positives tips { emoji title description } } }")
                .put("variables", JSONObject().put("adId", adId))
                .toString(),
        )
}
