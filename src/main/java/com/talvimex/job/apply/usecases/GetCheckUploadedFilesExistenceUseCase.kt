/*
 * Asks the backend which of the given uploaded file ids exist and were uploaded successfully,
 * using a GraphQL query that takes a list of ids. invoke serializes the ids with createJSON, sends
 * the body through the repository, and returns the per-file entries, or a failure after logging.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.responses.CheckUploadedFilesExistenceModel
import org.json.JSONArray
import org.json.JSONObject

class GetCheckUploadedFilesExistenceUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    private val jobAdInfoQuery = """   query CheckUploadedFilesExistence(${"$"}fileIds: [String!]!) {
                checkUploadedFilesExistence(fileIds: ${"$"}fileIds) {
                id
                uploadedSuccessfully
                }}"""
    suspend operator fun invoke(fileIdList: List<String>): Result<List<CheckUploadedFilesExistenceModel>?> {
        val variables = createJSON(fileIdList)
        return try {
            val response = repository.getCheckUploadedFilesExistence(variables).body()
            // This is null when the body or its data is missing, yet it is still reported as
            // success.
            Result.success(response?.data?.checkUploadedFilesExistence)
        } catch (e: Exception) {
            nmpLog.e(
                this,
                Exception("[JobApply] Error getting uploaded files existence in GCS:\n(fileIds = ${fileIdList.joinToString()}),\n(query = $variables),\n(error: $e)")
            )
            Result.failure(e)
        }
    }
    private fun createJSON(fileIdList: List<String>): String {
        // Ids keep their order, so ["a","b"] gives {"fileIds":["a","b"]}, and an empty list
        // becomes an empty JSON array.
        val fileIdsJsonArray = JSONArray().apply {
            fileIdList.forEach { put(it) }
        }
        val variables = JSONObject().apply {
            put("fileIds", fileIdsJsonArray)
        }
        return JSONObject().apply {
            put("query", jobAdInfoQuery).toString()
            put("variables", variables).toString()
        }.toString()
    }
}
