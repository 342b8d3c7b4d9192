/*
 * A Retrofit service whose methods all post to the same graphql path. Each sends a header that
 * routes the call to the JOB-APPLY service. The methods differ only in the type the response body
 * is parsed into. Because they return Response, an HTTP error status does not throw: callers check
 * the status and the body themselves. Network failures surface as exceptions from the suspend
 * call.
 */
package com.talvimex.job.apply.data

import com.fasterxml.jackson.databind.JsonNode
import com.talvimex.job.apply.data.model.responses.CheckUploadedFilesExistenceData
import com.talvimex.job.apply.data.model.responses.GetAiApplicationLetterData
import com.talvimex.job.apply.data.model.responses.GetAllAdDataModel
import com.talvimex.job.apply.data.model.responses.GetUploadUrlData
import com.talvimex.job.apply.data.model.responses.JobApplyResponse
import com.talvimex.job.apply.data.model.responses.JobProfileGeneratedCVData
import com.talvimex.job.apply.data.model.responses.JobProfileUploadedCVData
import com.talvimex.job.apply.data.model.responses.PostAdJobApplyResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The job application's GraphQL endpoint (JOB-APPLY) on the gateway: every call posts a
 * {"query": ..., "variables": ...} document that its use case builds.
 */
interface JobApplyRepository {
    /**
     * The body is parsed into JobApplyResponse, whose data stays null when the query failed, so a
     * successful status alone does not mean usable data.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun getAllAdInfo(@Body body: String): Response<JobApplyResponse<GetAllAdDataModel>>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun apply(@Body body: String): Response<PostAdJobApplyResponse>

    /**
     * Saving a draft gets no typed model back: the raw JSON tree is returned.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun saveDraft(@Body body: String): Response<JsonNode>

    /**
     * The result carries the new file's id and the signed request the upload must use.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun getUploadUrl(@Body body: String): Response<JobApplyResponse<GetUploadUrlData>>

    /**
     * Callers can pass the returned list to isFailedUploadPresent, which treats an empty or
     * missing list as a failure.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun getCheckUploadedFilesExistence(@Body body: String): Response<JobApplyResponse<CheckUploadedFilesExistenceData>>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun getJobProfileGeneratedCV(@Body body: String): Response<JobApplyResponse<JobProfileGeneratedCVData>>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun getJobProfileUploadedCV(@Body body: String): Response<JobApplyResponse<JobProfileUploadedCVData>>

    /**
     * The result holds the letter and its explanation. The caller keeps these as one turn, so they
     * can go back as history in the next request.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun generateAiApplicationLetter(@Body body: String): Response<JobApplyResponse<GetAiApplicationLetterData>>
}
