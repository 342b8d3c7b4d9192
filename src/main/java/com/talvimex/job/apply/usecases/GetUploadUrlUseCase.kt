/*
 * Asks the backend, via a GraphQL mutation sent through the repository, for a file id plus an
 * upload URL with its HTTP method and headers, for a file of the given name and content type tied
 * to an ad. invoke builds the variables and JSON body, then checks that both the URL and the file
 * id came back non-blank before returning the response data. Missing values and any other
 * exception end in a logged, failed Result.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.UploadUrlVariables
import com.talvimex.job.apply.data.model.responses.GetUploadUrlData
import com.talvimex.job.apply.data.model.toJSONObject
import org.json.JSONObject

class GetUploadUrlUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper,
) {
    /**
     * ${'$'} yields a literal dollar sign, keeping $fileName, $contentType and $adId as GraphQL
     * variables.
     */
    private val getUploadUrlQuery =
        """   mutation GenerateUploadUrl(${'$'}fileName: String!, ${'$'}contentType: String!, ${'$'}adId: String!) {
                generateUploadUrl(fileName: ${'$'}fileName, contentType: ${'$'}contentType, adId: ${'$'}adId) {
                    fileId
                        uploadUrl {
                            headers {
                                key
                                value
                            }
                            method
                            url
                        }
                    }
                }
        """

    suspend operator fun invoke(
        adId: String,
        contentType: String,
        fileName: String,
    ): Result<GetUploadUrlData?> {
        val variables = UploadUrlVariables(
            adId = adId,
            contentType = contentType,
            fileName = fileName,
        )
        val json = createJSON(variables)
        return try {
            val response = repository.getUploadUrl(json).body()
            val uploadUrl = response?.data?.generateUploadUrl?.uploadUrl?.url
            // Throwing here sends a null, empty or whitespace-only URL into the catch below, so
            // callers get a failure instead of unusable data.
            if (uploadUrl.isNullOrBlank()) {
                throw NullPointerException("Upload url is null or blank")
            }
            val fileId = response?.data?.generateUploadUrl?.fileId
            if (fileId.isNullOrBlank()) {
                throw NullPointerException("File id is null or blank")
            }
            // Both checks passed, so data is non-null here despite the safe call.
            Result.success(response?.data)
        } catch (e: Exception) {
            nmpLog.e(
                this,
                Exception("[JobApply] Error getting upload url:\n(id = $adId),\n(query = $json),\n(error: $e)"),
            )
            Result.failure(e)
        }
    }

    private fun createJSON(variables: UploadUrlVariables): String = JSONObject().apply {
        put("query", getUploadUrlQuery).toString()
        put("variables", variables.toJSONObject()).toString()
    }.toString()
}
