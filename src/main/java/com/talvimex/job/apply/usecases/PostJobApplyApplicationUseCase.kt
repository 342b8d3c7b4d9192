/*
 * Builds a GraphQL mutation request that submits a job application, sends it through the
 * repository, and returns the server's reply data wrapped in a Result. invoke puts the fixed query
 * text and a variables object side by side in one JSON body. generateVariable wraps the ad id and
 * the application. generateApplication fills the application from the contact data, the letter,
 * the attachments (generateAttachments) and the extra form answers (generateAFF, which calls
 * generateAFFAnswers for each field). Nothing but the query string is kept between calls, so each
 * call builds its body afresh.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.JobGeneralInfoData
import com.talvimex.job.apply.data.model.getAttachmentTypeForDraft
import com.talvimex.job.apply.data.model.responses.AdAFFAnswer
import com.talvimex.job.apply.data.model.responses.AdAdditionalFormFields
import com.talvimex.job.apply.data.model.responses.PostAdJobApplyData
import com.talvimex.job.apply.data.model.responses.PostAdJobApplyResponse
import org.json.JSONArray
import org.json.JSONObject

/** Submits application to an ad via server call. */
class PostJobApplyApplicationUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper,
) {

    /**
     * Inside the raw string, ${'$'} yields a literal dollar sign, so the server receives the
     * GraphQL variable names $adId and $application, which must match the keys written by
     * generateVariable.
     */
    private val query = """   mutation SubmitApplication(${'$'}adId: String!, ${'$'}application: ApplicationInput!) {
                submitApplication(adId: ${'$'}adId, application: ${'$'}application)
            } 
    """.trimMargin()

    suspend operator fun invoke(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        fileList: List<JobAttachedFileData>,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>
    ): Result<PostAdJobApplyData?> {
        val jsonObject = JSONObject()
        jsonObject.put("query", query)
        val variables = generateVariable(
            adId = adId,
            jobGeneralInfoData = jobGeneralInfoData,
            applicationLetter = applicationLetter,
            fileList = fileList,
            additionalFormFieldsWithAnswers = additionalFormFieldsWithAnswers
        )
        jsonObject.put("variables", variables)
        // Any exception from the call is logged with the ad id and returned as a failure instead
        // of being thrown, including a ClassCastException when the body is not a
        // PostAdJobApplyResponse.
        return try {
            val response = repository.apply(body = jsonObject.toString())
            // A null body gives a success holding null, so callers must tell a null value apart
            // from a failure.
            val jobApplyResponse = response.body() as PostAdJobApplyResponse?
            Result.success(jobApplyResponse?.data)
        } catch (e: Exception) {
            nmpLog.e(
                this@PostJobApplyApplicationUseCase,
                Exception("[JobApply] Error applying for ad (id = $adId): $e")
            )
            Result.failure(e)
        }
    }

    private fun generateVariable(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        fileList: List<JobAttachedFileData>,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>
    ) = JSONObject().apply {
        put("adId", adId)
        put(
            "application",
            generateApplication(
                jobGeneralInfoData = jobGeneralInfoData,
                applicationLetter = applicationLetter,
                fileList = fileList,
                additionalFormFieldsWithAnswers = additionalFormFieldsWithAnswers,
            )
        )
    }

    private fun generateApplication(
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        fileList: List<JobAttachedFileData>,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>
    ): JSONObject = JSONObject().apply {
        put(
            "additionalFormFieldsWithAnswers",
            generateAFF(additionalFormFieldsWithAnswers)
        )
        put("applicationLetter", applicationLetter)
        put("attachments", generateAttachments(fileList))
        put("email", jobGeneralInfoData.email)
        put("firstName", jobGeneralInfoData.firstName)
        put("lastName", jobGeneralInfoData.lastName)
        put("phone", jobGeneralInfoData.phone)
    }

    private fun generateAFF(
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>,
    ) = JSONArray().apply {
        // Each field becomes one object carrying its own answers array; an empty list yields an
        // empty array, not a missing key.
        additionalFormFieldsWithAnswers.forEach {
            put(
                JSONObject().apply {
                    put("title", it.title)
                    put("uuid", it.uuid)
                    put("type", it.type)
                    put("answers", generateAFFAnswers(it.answers))
                }
            )
        }
    }

    private fun generateAFFAnswers(answers: List<AdAFFAnswer>) = JSONArray().apply {
        answers.forEach {
            put(
                JSONObject().apply {
                    put("textContent", it.textContent)
                    put("isChecked", it.isChecked)
                }
            )
        }
    }


    private fun generateAttachments(
        fileList: List<JobAttachedFileData>,
    ) = JSONArray().apply {

        fileList.forEach {
            put(
                JSONObject().apply {
                    put("fileId", it.fileId)
                    put("fileName", it.filePickerData.fileName)
                    // The type sent is derived from sourceForFile through
                    // getAttachmentTypeForDraft, the same mapping the draft request uses.
                    put("type", it.sourceForFile.getAttachmentTypeForDraft())
                }
            )
        }
    }

}
