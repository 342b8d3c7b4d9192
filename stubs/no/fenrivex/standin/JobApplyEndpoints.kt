/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the job application's GraphQL
 * endpoint (JOB-APPLY, POST graphql). It answers the query JobAd from the job ads that JobEndpoints
 * holds: the ad's position and company, whether the signed-in user has a job profile (one that
 * CandidateProfileEndpoints holds), and the ad's application form, which the app fills in itself
 * when the ad's application address is the marketplace's own (job/apply). Each answer holds only
 * the fields that the document selects.
 * The form's calls: a draft is kept per user and ad and prefills the form; an upload address is
 * handed out for a file, whose bytes a PUT to it keeps; a submitted application is kept with its
 * fields and files and joins the user's application history; the job profile's generated CV is
 * named after the profile; the AI application letter is written from the ad's and the profile's text.
 */
package no.fenrivex.standin

import graphql.language.ArrayValue
import graphql.language.BooleanValue
import graphql.language.Field
import graphql.language.ObjectValue
import graphql.language.OperationDefinition
import graphql.language.SelectionSet
import graphql.language.StringValue
import graphql.language.Value
import graphql.language.VariableReference
import graphql.parser.Parser
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import no.fenrivex.json.JsonUtils
import org.json.JSONObject

object JobApplyEndpoints {
    /** A sent application: who sent it for which ad, and what it held (names, e-mail, phone, letter, answers, files). */
    class Application(val id: String, val userId: Long, val adId: String, val fields: Map<String, Any?>)

    /** The applications sent, the drafts by user and ad, and the uploaded files' bytes by id; tests and tries change them. */
    val applications = CopyOnWriteArrayList<Application>()
    val drafts = ConcurrentHashMap<Pair<Long, String>, Map<String, Any?>>()
    val files = ConcurrentHashMap<String, ByteArray>()
    private val uploads = ConcurrentHashMap<String, String>()
    private var baseUrl = ""

    fun reset() {
        applications.clear(); drafts.clear(); files.clear(); uploads.clear()
    }

    private fun Value<*>?.plain(variables: Map<String, Any?>): Any? = when (this) {
        is VariableReference -> variables[name]
        is StringValue -> value
        is BooleanValue -> isValue
        is ArrayValue -> values.map { it.plain(variables) }
        is ObjectValue -> objectFields.associate { it.name to it.value.plain(variables) }
        else -> null
    }

    private fun signedIn(userId: Long?) = userId ?: throw IllegalStateException("not signed in")

    /** The draft as the form's prefill: the fields the app reads under the names it reads them. */
    private fun prefill(draft: Map<String, Any?>): Map<String, Any?> = draft + mapOf(
        "additionalFormFieldsWithAnswers" to draft["additionalFormFieldsWithAnswers"],
        "attachments" to draft["attachments"],
    )

    private fun generatedCv(userId: Long?): Map<String, Any?>? {
        val profile = userId?.takeIf { CandidateProfileEndpoints.profiles.containsKey(it) }?.let(CandidateProfileEndpoints::profileOf) ?: return null
        val fileId = "job-profile-cv-$userId"
        files.putIfAbsent(fileId, "CV of ${profile["name"]}".toByteArray())
        return mapOf("fileName" to "CV ${profile["name"]}.pdf", "fileId" to fileId, "downloadUrl" to mapOf("url" to "${baseUrl}job-apply/files/$fileId", "method" to "GET", "headers" to emptyList<Any>()))
    }

    /** A letter from the ad (its title, company and description) and the profile (name, latest employment), shaped by what the user asked. */
    private fun letter(input: Map<*, *>, userId: Long?): Map<String, Any?> {
        val ad = (input["adId"] as? String)?.toLongOrNull()?.let { JobEndpoints.ads[it] } ?: throw NoSuchElementException()
        val profile = userId?.let(CandidateProfileEndpoints::profileOf)
        @Suppress("UNCHECKED_CAST")
        val employment = (profile?.get("employments") as? List<Map<String, Any?>>)?.firstOrNull()
        val request = input["userRequest"] as? Map<*, *>
        val experience = employment?.let { "As ${it["title"]} at ${it["company"]} I have worked with much of what you describe. " }.orEmpty()
        val wish = (request?.get("freetext") as? String)?.takeIf { it.isNotBlank() }?.let { "\n\n$it" }.orEmpty()
        val text = "Dear ${ad.company},\n\nI am applying for the position of ${ad.jobTitle}. ${experience}Your ad says: ${ad.description.take(120)}$wish\n\nKind regards,\n${profile?.get("name") ?: ""}".trimEnd()
        val explanation = "Written from the ad for ${ad.jobTitle} at ${ad.company}" + (if (employment != null) " and your job profile" else "") +
            ((request?.get("action") as? String)?.let { ", as asked: $it" } ?: "") + "."
        return mapOf("text" to text, "explanation" to explanation)
    }

    private fun formInfo(ad: JobEndpoints.JobAd): Map<String, Any?>? =
        if (ad.applicationUrl.contains("job/apply")) mapOf("formType" to "EASY_APPLY", "attachmentsLimit" to 5) else null

    /** Runs a request body ({"query": ..., "variables": ...}): {"data": ...}, or {"errors": ...} when it can't. */
    fun graphql(body: String, userId: Long?): String {
        val answer = try {
            val request = JSONObject(body)
            @Suppress("UNCHECKED_CAST")
            val variables = request.optJSONObject("variables")?.let { JsonUtils.getObjectMapper().readValue(it.toString(), Map::class.java) as Map<String, Any?> }.orEmpty()
            val operation = Parser.parse(request.getString("query")).getDefinitionsOfType(OperationDefinition::class.java).first()
            val data = operation.selectionSet.getSelectionsOfType(Field::class.java).associate { field ->
                fun arg(name: String) = field.arguments.firstOrNull { it.name == name }?.value.plain(variables)
                val adId = arg("adId") as? String
                val ad = adId?.toLongOrNull()?.let { JobEndpoints.ads[it] }
                val value: Any? = when (field.name) {
                    "hasJobProfile" -> userId != null && CandidateProfileEndpoints.profiles.containsKey(userId)
                    "ad" -> ad?.let { mapOf("position" to it.jobTitle, "companyName" to it.company) }
                    "formInfo" -> ad?.let(::formInfo)
                    "prefill" -> userId?.let { drafts[it to adId.orEmpty()] }?.let(::prefill)
                    "saveDraft" -> (arg("draft") as Map<*, *>).let { drafts[signedIn(userId) to adId!!] = it.mapKeys { e -> e.key.toString() }; true }
                    "submitApplication" -> {
                        val user = signedIn(userId)
                        val fields = (arg("application") as Map<*, *>).mapKeys { it.key.toString() }
                        val job = ad ?: throw NoSuchElementException()
                        val id = "app-${UUID.randomUUID()}"
                        applications += Application(id, user, adId!!, fields)
                        drafts.remove(user to adId)
                        CandidateProfileEndpoints.applications += CandidateProfileEndpoints.Application(id, user, adId, job.jobTitle, job.company, LocalDate.now().toString())
                        id
                    }
                    "generateUploadUrl" -> {
                        signedIn(userId)
                        val fileId = UUID.randomUUID().toString()
                        uploads[fileId] = arg("fileName") as String
                        mapOf("fileId" to fileId, "uploadUrl" to mapOf("url" to "${baseUrl}job-apply/files/$fileId", "method" to "PUT", "headers" to listOf(mapOf("key" to "Content-Type", "value" to arg("contentType")))))
                    }
                    "checkUploadedFilesExistence" -> (arg("fileIds") as List<*>).map { mapOf("id" to it, "uploadedSuccessfully" to files.containsKey(it)) }
                    "fetchUrlToAttachJobProfileGeneratedCv" -> generatedCv(userId)
                    "fetchUrlToAttachJobProfileUploadedCv" -> null
                    "generateAiApplicationLetter" -> letter(arg("input") as Map<*, *>, userId)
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

    private fun project(value: Any?, selection: SelectionSet?): Any? = when {
        selection == null -> value
        value is List<*> -> value.map { project(it, selection) }
        value is Map<*, *> -> selection.getSelectionsOfType(Field::class.java).associate { (it.alias ?: it.name) to project(value[it.name], it.selectionSet) }
        else -> value
    }

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-APPLY", "POST", "/graphql") { call ->
            baseUrl = call.request.url.resolve("/").toString()
            json(graphql(call.body, call.userId))
        }
        // the upload and download addresses handed out above: a signed URL, so no gateway signature
        unsignedRoute("PUT", "/job-apply/files/([^/]+)") { call ->
            val fileId = call.groups[0]
            if (uploads.containsKey(fileId)) { files[fileId] = call.request.body?.toByteArray() ?: ByteArray(0); empty(200) } else empty(404)
        }
        unsignedRoute("GET", "/job-apply/files/([^/]+)") { call ->
            files[call.groups[0]]?.let { mockwebserver3.MockResponse.Builder().code(200).body(okio.Buffer().write(it)).build() } ?: empty(404)
        }
    }
}
