/*
 * Fetches everything the apply flow needs for one ad in a single GraphQL query: whether the user
 * has a job profile, the ad's position and company, form settings with terms and privacy texts,
 * and prefilled applicant fields and attachments. invoke builds the request body from the ad id
 * through createJSON, sends it with the repository and wraps the response data in a Result.
 * Exceptions raised during the request are logged and returned as a failure.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.responses.GetAllAdDataModel
import com.talvimex.job.apply.data.model.variables.JobApplyGetAdInfoVariables
import com.talvimex.job.apply.data.model.variables.JobApplyGetAdInfoVariablesModel
import com.talvimex.job.apply.data.model.variables.toJSONObject
import org.json.JSONObject

class GetAllAdInfoUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The single $adId variable feeds the ad, formInfo and prefill selections, so all three
     * describe the same ad.
     */
    private val jobAdInfoQuery = """   query JobAd(${"$"}adId: String!) {
                    hasJobProfile
                    ad(adId: ${"$"}adId) {
                        position
                        companyName
                    }
                    formInfo(adId: ${"$"}adId) {
                        formType
                        attachmentsLimit
                        termsAndConditions {
                            easyApply {
                                prefixText
                                suffixText
                                url
                                urlText
                              }
                            ats {
                                prefixText
                                suffixText
                                url
                                urlText
                              }
                        }
                        privacyPolicy {
                            ats {
                                prefixText
                                suffixText
                                url
                                urlText
                            }
                        }
                    }
                    prefill(adId: ${"$"}adId) {
                        firstName
                        lastName
                        email
                        phone
                        applicationLetter
                        additionalFormFieldsWithAnswers {
                            uuid
                            title
                            type
                            answers {
                              isChecked
                              textContent
                            }
                        }
                        attachments {
                            fileId
                            fileName
                            type
                        }
                }
            }"""
    suspend operator fun invoke(adId: String): Result<GetAllAdDataModel?> {
        // The payload is built outside the try block, so an exception while creating it propagates
        // to the caller instead of becoming a failure Result.
        val variables =
            JobApplyGetAdInfoVariables(JobApplyGetAdInfoVariablesModel(adId)).let { createJSON(it.variables) }
        return try {
            val response = repository.getAllAdInfo(variables).body()
            // A null body still yields success, holding null data.
            Result.success(response?.data)
        } catch (e: Exception) {
            // The log message includes the whole payload, query text and variables, next to the ad
            // id.
            nmpLog.e(
                this,
                Exception("[JobApply] Error getting ad:\n(id = $adId),\n(query = $variables),\n(error: $e)")
            )
            Result.failure(e)
        }
    }
    private fun createJSON(variables: JobApplyGetAdInfoVariablesModel): String {
        // The query text goes under "query" and the serialized variables object under "variables";
        // only the final toString of the whole object is returned.
        return JSONObject().apply {
            put("query", jobAdInfoQuery).toString()
            put("variables", variables.toJSONObject()).toString()
        }.toString()
    }
}
