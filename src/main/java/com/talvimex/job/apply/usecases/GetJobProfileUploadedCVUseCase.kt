/*
 * Fetches, through a GraphQL query passed to the repository, the name, id and download URL (with
 * method and headers) of the CV uploaded to the job profile, for one ad. invoke wraps the ad id in
 * variables, createJSON joins them with the query text into one JSON body, and the reply body is
 * mapped to CVFromJobProfile, while any exception is logged with the request body and returned as
 * a failed Result.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.CVFromJobProfile
import com.talvimex.job.apply.data.model.toCVFromJobProfile
import com.talvimex.job.apply.data.model.variables.JobProfileUploadedCVVariables
import com.talvimex.job.apply.data.model.variables.JobProfileUploadedCVVariablesModel
import com.talvimex.job.apply.data.model.variables.toJSONObject
import org.json.JSONObject

class GetJobProfileUploadedCVUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper,
) {
    /**
     * ${'$'} yields a literal dollar sign, so $adId stays a GraphQL variable rather than Kotlin
     * string interpolation.
     */
    private val query =
        """
        query fetchUrlToAttachJobProfileUploadedCv(${'$'}adId: String!) {
          fetchUrlToAttachJobProfileUploadedCv(adId: ${'$'}adId) {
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
    ): Result<CVFromJobProfile> {
        val variables = JobProfileUploadedCVVariables(
            JobProfileUploadedCVVariablesModel(adId = adId)
        )
        val json = createJSON(variables.variables)
        return try {
            val response = repository.getJobProfileUploadedCV(json).body()
            Result.success(response.toCVFromJobProfile())
        } catch (e: Exception) {
            // The logged message embeds the full request JSON, ad id included.
            nmpLog.e(
                this,
                Exception("[JobApply] Error getting uploaded CV url:\n(query = $json),\n(error: $e)"),
            )
            Result.failure(e)
        }
    }

    private fun createJSON(variables: JobProfileUploadedCVVariablesModel): String = JSONObject().apply {
        put("query", query).toString()
        put("variables", variables.toJSONObject()).toString()
    }.toString()
}
