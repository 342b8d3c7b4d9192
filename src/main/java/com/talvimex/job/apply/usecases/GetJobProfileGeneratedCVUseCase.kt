/*
 * Asks the backend, through a GraphQL query passed to the repository, for the name, id and
 * download URL (with method and headers) of the CV generated for one ad. invoke builds the
 * variables, createJSON packs them with the query into one request body, and the response body is
 * mapped to CVFromJobProfile, while any exception becomes a logged, failed Result.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.CVFromJobProfile
import com.talvimex.job.apply.data.model.toCVFromJobProfile
import com.talvimex.job.apply.data.model.variables.JobProfileGeneratedCVVariables
import com.talvimex.job.apply.data.model.variables.JobProfileGeneratedCVVariablesModel
import com.talvimex.job.apply.data.model.variables.toJSONObject
import org.json.JSONObject

class GetJobProfileGeneratedCVUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper,
) {
    /**
     * ${'$'} puts a literal dollar sign into the raw string, so $adId reaches the server as a
     * GraphQL variable instead of being read as Kotlin interpolation.
     */
    private val query =
        """
        query fetchUrlToAttachJobProfileGeneratedCv(${'$'}adId: String!) {
          fetchUrlToAttachJobProfileGeneratedCv(adId: ${'$'}adId) {
            fileName,
            fileId,
            downloadUrl {
              url
              method
              headers {
                  key,
                  value
              }
            }
          }
        }
        """

    suspend operator fun invoke(
        adId: String,
    ): Result<CVFromJobProfile?> {
        val variables = JobProfileGeneratedCVVariables(
            JobProfileGeneratedCVVariablesModel(adId = adId)
        )
        val json = createJSON(variables.variables)
        return try {
            val response = repository.getJobProfileGeneratedCV(json).body()
            // A missing body yields a success holding null, not a failure.
            Result.success(response?.toCVFromJobProfile())
        } catch (e: Exception) {
            nmpLog.e(
                this,
                Exception("[JobApply] Error getting generated CV url:\n(query = $json),\n(error: $e)"),
            )
            Result.failure(e)
        }
    }

    /**
     * Produces a body of the form {"query": ..., "variables": {...}}, which invoke hands to the
     * repository.
     */
    private fun createJSON(variables: JobProfileGeneratedCVVariablesModel): String = JSONObject().apply {
        put("query", query).toString()
        put("variables", variables.toJSONObject()).toString()
    }.toString()
}
