/*
 * Saves the current application form for an ad as a server-side draft through a GraphQL SaveDraft
 * mutation. invoke builds one JSON body holding the query text and the variables produced by
 * generateVariable, then hands it to the repository. It returns the raw response body untyped, and
 * failures are logged with the ad id and returned, not thrown. The draft payload carries the same
 * keys as the submitted application, but they are built inline here rather than through helper
 * methods.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.JobGeneralInfoData
import com.talvimex.job.apply.data.model.responses.AdAdditionalFormFields
import com.talvimex.job.apply.data.model.getAttachmentTypeForDraft
import org.json.JSONArray
import org.json.JSONObject

/** Save draft of the ad via server call. */
class PostSaveDraftUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper,
) {
    /**
     * The query is not trimmed, so its leading newline and indentation go to the server as part of
     * the text; GraphQL treats that whitespace as insignificant.
     */
    private val query = """
            mutation SaveDraft(${'$'}adId: String!, ${'$'}draft: DraftInput!) {
                saveDraft(adId: ${'$'}adId, draft: ${'$'}draft)
            }
        """

    suspend operator fun invoke(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>,
        fileList: List<JobAttachedFileData>
    ): Result<Any?> {
        val jsonObject = JSONObject()
        jsonObject.put("query", query)
        val variables = generateVariable(
            adId = adId,
            jobGeneralInfoData = jobGeneralInfoData,
            applicationLetter = applicationLetter,
            additionalFormFieldsWithAnswers = additionalFormFieldsWithAnswers,
            fileList = fileList
        )
        jsonObject.put("variables", variables)
        return try {
            val response = repository.saveDraft(jsonObject.toString())
            // response.body() is returned as is, so a null body is a success holding null and
            // callers get no typed data back.
            Result.success(response.body())
        } catch (e: Exception) {
            nmpLog.e(
                this@PostSaveDraftUseCase,
                Exception("[JobApply] Error saving draft for ad (id = $adId): $e")
            )
            Result.failure(e)
        }
    }

    /** {"adId": ..., "draft": {...}}: the draft holds what the form holds so far, as the application does. */
    private fun generateVariable(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>,
        fileList: List<JobAttachedFileData>
    ) = JSONObject().apply {
        put("adId", adId)
        put(
            "draft",
            JSONObject().apply {
                // Each form field becomes {uuid, title, type, answers}, with one {textContent,
                // isChecked} object per answer; for example, a field with two answers yields an
                // answers array of two objects, and no fields yields [].
                put("additionalFormFieldsWithAnswers", JSONArray(additionalFormFieldsWithAnswers.map { field ->
                    JSONObject().put("uuid", field.uuid).put("title", field.title).put("type", field.type)
                        .put("answers", JSONArray(field.answers.map { JSONObject().put("textContent", it.textContent).put("isChecked", it.isChecked) }))
                }))
                put("applicationLetter", applicationLetter)
                put("attachments", JSONArray(fileList.map {
                    JSONObject().put("fileId", it.fileId).put("fileName", it.filePickerData.fileName).put("type", it.sourceForFile.getAttachmentTypeForDraft())
                }))
                put("email", jobGeneralInfoData.email)
                put("firstName", jobGeneralInfoData.firstName)
                put("lastName", jobGeneralInfoData.lastName)
                put("phone", jobGeneralInfoData.phone)
            }
        )
    }
}
