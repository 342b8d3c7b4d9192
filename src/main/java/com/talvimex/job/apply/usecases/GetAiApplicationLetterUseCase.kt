/*
 * Asks the backend to generate an application letter for a job ad through a GraphQL mutation,
 * optionally steered by a user request and by earlier request/response turns. invoke turns its
 * arguments into an ApplicationLetterGenerationInput, buildQueryPayload serializes that into a
 * JSON body holding the query text and its variables, and the repository sends it. Any exception
 * is logged and returned as Result.failure rather than thrown, while a missing body or data yields
 * a successful null.
 */
package com.talvimex.job.apply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.talvimex.job.apply.data.JobApplyRepository
import com.talvimex.job.apply.data.model.AgentInteractionInput
import com.talvimex.job.apply.data.model.ApplicationLetterGenerationInput
import com.talvimex.job.apply.data.model.InteractionInput
import com.talvimex.job.apply.data.model.ModelResponseInput
import com.talvimex.job.apply.data.model.UserRequestInput
import com.talvimex.job.apply.data.model.responses.GetAiApplicationLetterModel
import org.json.JSONArray
import org.json.JSONObject

class GetAiApplicationLetterUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The ${'$'} escapes put a literal $input GraphQL variable into the text instead of triggering
     * Kotlin string interpolation.
     */
    private val query = """
        mutation GenerateApplicationLetter(${'$'}input: ApplicationLetterGenerationInput!) {
            generateAiApplicationLetter(input: ${'$'}input) {
                explanation
                text
            }
        }
    """

    suspend operator fun invoke(
        adId: String,
        userAction: String?,
        userFreetext: String?,
        history: List<InteractionInput> = emptyList()
    ): Result<GetAiApplicationLetterModel?> {
        return try {
            // A request object is created when either field is set, so an action alone or freetext
            // alone still counts; with both null the userRequest key is left out of the payload.
            val userRequest = if (userAction != null || userFreetext != null) {
                UserRequestInput(action = userAction, freetext = userFreetext)
            } else {
                null
            }

            // An empty history becomes null rather than an empty list, so buildQueryPayload omits
            // the history key instead of sending an empty array.
            val historyInput = if (history.isNotEmpty()) {
                history.map {
                    // Each past turn always carries both objects; a missing model explanation or
                    // text is sent as an empty string, while null user fields stay null.
                    AgentInteractionInput(
                        userRequest = UserRequestInput(
                            action = it.userAction,
                            freetext = it.userFreetext
                        ),
                        modelResponse = ModelResponseInput(
                            explanation = it.modelExplanation ?: "",
                            text = it.modelText ?: ""
                        )
                    )
                }
            } else {
                null
            }

            val input = ApplicationLetterGenerationInput(
                adId = adId,
                userRequest = userRequest,
                history = historyInput
            )

            val queryPayload = buildQueryPayload(input)
            val response = repository.generateAiApplicationLetter(queryPayload).body()
            // A missing body or a response without data both give a successful Result holding
            // null, so callers must treat null apart from failure.
            val result = response?.data?.generateAiApplicationLetter

            Result.success(result)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error generating AI application letter (adId = $adId): $e"))
            Result.failure(e)
        }
    }

    private fun buildQueryPayload(input: ApplicationLetterGenerationInput): String {
        val inputJson = JSONObject()
        inputJson.put("adId", input.adId)

        input.userRequest?.let { userRequest ->
            val userRequestJson = JSONObject()
            // org.json removes a key whose value is put as null, so action = null with freetext =
            // "shorter" serializes as {"freetext":"shorter"}.
            userRequestJson.put("action", userRequest.action)
            userRequestJson.put("freetext", userRequest.freetext)
            inputJson.put("userRequest", userRequestJson)
        }

        input.history?.let { history ->
            val historyArray = JSONArray()
            history.forEach { interaction ->
                val interactionJson = JSONObject()

                val userRequestJson = JSONObject()
                userRequestJson.put("action", interaction.userRequest.action)
                userRequestJson.put("freetext", interaction.userRequest.freetext)

                val modelResponseJson = JSONObject()
                modelResponseJson.put("explanation", interaction.modelResponse.explanation)
                modelResponseJson.put("text", interaction.modelResponse.text)

                interactionJson.put("userRequest", userRequestJson)
                interactionJson.put("modelResponse", modelResponseJson)

                historyArray.put(interactionJson)
            }
            inputJson.put("history", historyArray)
        }

        // The finished body has the shape {"query": ..., "variables": {"input": {"adId": ...,
        // optional "userRequest", optional "history"}}}.
        val variablesJson = JSONObject()
        variablesJson.put("input", inputJson)

        val queryJson = JSONObject()
        queryJson.put("query", query)
        queryJson.put("variables", variablesJson)

        return queryJson.toString()
    }
}
