/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the job application's GraphQL
 * endpoint (JOB-APPLY, POST graphql). It answers the query JobAd from the job ads that JobEndpoints
 * holds: the ad's position and company, whether the signed-in user has a job profile (one that
 * CandidateProfileEndpoints holds), and the ad's application form, which the app fills in itself
 * when the ad's application address is the marketplace's own (job/apply). Each answer holds only
 * the fields that the document selects.
 */
package no.fenrivex.standin

import graphql.language.Field
import graphql.language.OperationDefinition
import graphql.language.SelectionSet
import graphql.language.StringValue
import graphql.language.VariableReference
import graphql.parser.Parser
import no.fenrivex.json.JsonUtils
import org.json.JSONObject

object JobApplyEndpoints {
    private fun formInfo(ad: JobEndpoints.JobAd): Map<String, Any?>? =
        if (ad.applicationUrl.contains("job/apply")) mapOf("formType" to "EASY_APPLY", "attachmentsLimit" to 5) else null

    /** Runs a request body ({"query": ..., "variables": ...}): {"data": ...}, or {"errors": ...} when it can't. */
    fun graphql(body: String, userId: Long?): String {
        val answer = try {
            val request = JSONObject(body)
            val variables = request.optJSONObject("variables")
            val operation = Parser.parse(request.getString("query")).getDefinitionsOfType(OperationDefinition::class.java).first()
            val data = operation.selectionSet.getSelectionsOfType(Field::class.java).associate { field ->
                val adId = when (val value = field.arguments.firstOrNull { it.name == "adId" }?.value) {
                    is VariableReference -> variables?.optString(value.name)
                    is StringValue -> value.value
                    else -> null
                }
                val ad = adId?.toLongOrNull()?.let { JobEndpoints.ads[it] }
                val value: Any? = when (field.name) {
                    "hasJobProfile" -> userId != null && CandidateProfileEndpoints.profiles.containsKey(userId)
                    "ad" -> ad?.let { mapOf("position" to it.jobTitle, "companyName" to it.company) }
                    "formInfo" -> ad?.let(::formInfo)
                    "prefill" -> null
                    else -> throw IllegalArgumentException("unknown field ${field.name}")
                }
                (field.alias ?: field.name) to project(value, field.selectionSet)
            }
            mapOf("data" to data)
        } catch (e: Exception) {
            mapOf("data" to null, "errors" to listOf(mapOf("message" to e.toString())))
        }
        return JsonUtils.getObjectMapper().writeValueAsString(answer)
    }

    private fun project(value: Any?, selection: SelectionSet?): Any? =
        if (selection == null || value !is Map<*, *>) value
        else selection.getSelectionsOfType(Field::class.java).associate { (it.alias ?: it.name) to project(value[it.name], it.selectionSet) }

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-APPLY", "POST", "/graphql") { call -> json(graphql(call.body, call.userId)) }
    }
}
