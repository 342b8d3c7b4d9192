package com.talvimex.job.apply.data

import com.talvimex.job.apply.data.model.responses.GetAllAdDataModel
import com.talvimex.job.apply.data.model.responses.JobApplyResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The job application's GraphQL endpoint (JOB-APPLY) on the gateway: every call posts a
 * {"query": ..., "variables": ...} document that its use case builds.
 */
interface JobApplyRepository {
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-APPLY", "Content-Type:application/json")
    suspend fun getAllAdInfo(@Body body: String): Response<JobApplyResponse<GetAllAdDataModel>>
}
