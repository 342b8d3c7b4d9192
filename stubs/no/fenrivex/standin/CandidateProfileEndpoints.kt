/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the candidate profile's services.
 * The application history (JOB-APPLICATION-HISTORY): the signed-in user's sent applications, listed
 * newest first and removed one by one.
 * The job profile (JOB-PROFILE, POST graphql): the GraphQL documents the app sends, read with
 * graphql-java's parser and answered from each user's profile, which the mutations change; every
 * answer holds only the fields the document selects. The job compass's suggested roles are the roles
 * held here whose words the profile holds (its jobs, studies, skills, aspirations and wishes), best first. The AI job
 * match of an ad: the share of the ad's words (its title and text) that the profile holds, what it holds as positives,
 * and tips for words it lacks.
 * The job search's ad count (JOB-SEARCH) and the job ads' AI summaries (JOB-AI-SUMMARY), over the
 * job ads JobEndpoints holds.
 * The CV parsing (JOB-PROFILE, /cv-parsing): a small text CV ("Summary: ...", "Employment: title; company;
 * from; to", "Education: school; degree; from; to", "Language: name; level", "Skills: a, b") read into the
 * user's profile, the job then done.
 * The job attributes (JOB-ATTRIBUTE): autocomplete over the titles, companies, places, schools,
 * studies, skills and languages held here, location suggestions, and the skills suggested for a job title: those of
 * the roles whose words the title holds, and those that it contains.
 * The salary service (JOB-SALARY): the structured job titles that share a word with a title (all of them when
 * none does), an employment's structured title (set on its own when the title is one), its salary and the user's gender;
 * the salary comparison: the median and quartiles of the yearly salaries held for a structured title (those held
 * here and those of the profiles' employments), narrowed by sector and leadership, against the employment's own.
 */
package no.fenrivex.standin

import graphql.language.ArrayValue
import graphql.language.BooleanValue
import graphql.language.Document
import graphql.language.EnumValue
import graphql.language.Field
import graphql.language.FloatValue
import graphql.language.IntValue
import graphql.language.ObjectValue
import graphql.language.OperationDefinition
import graphql.language.SelectionSet
import graphql.language.StringValue
import graphql.language.Value
import graphql.language.VariableReference
import graphql.parser.Parser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject
import no.fenrivex.json.JsonUtils

object CandidateProfileEndpoints {
    class Application(val id: String, val userId: Long, val adId: String, val position: String, val companyName: String, val sent: String, val isRemoved: Boolean = false)

    /** The applications users sent; tests and tries change it. */
    val applications = CopyOnWriteArrayList<Application>()

    init {
        applications += Application("a1", GwStandInServer.TEST_USER_ID, "3000001", "Backend developer", "Fjord Data AS", "2026-11-02")
        applications += Application("a2", GwStandInServer.TEST_USER_ID, "3000002", "Nurse", "City Hospital", "2026-11-20", isRemoved = true)
        applications += Application("a3", GwStandInServer.TEST_USER_ID, "3000003", "Store manager", "Corner Shop", "2026-12-01")
        applications += Application("a4", 2002L, "3000004", "Electrician", "Power Ltd", "2026-12-05")
    }

    private fun applicationsOf(userId: Long) = JsonUtils.getObjectMapper().writeValueAsString(
        mapOf("applications" to applications.filter { it.userId == userId }.sortedByDescending { it.sent }.map {
            mapOf("id" to it.id, "adId" to it.adId, "position" to it.position, "companyName" to it.companyName, "displayDate" to it.sent, "isRemoved" to it.isRemoved)
        })
    )

    /** The words each autocomplete kind completes from. */
    val attributes: Map<String, List<String>> = mapOf(
        "job-title" to listOf("Backend developer", "Frontend developer", "Nurse", "Store manager", "Electrician", "Teacher", "Accountant"),
        "company" to listOf("Fjord Data AS", "City Hospital", "Corner Shop", "Power Ltd"),
        "location-world" to listOf("Oslo", "Bergen", "Trondheim", "Stavanger", "Stockholm"),
        "location" to listOf("Oslo", "Bergen", "Trondheim", "Stavanger"),
        "school" to listOf("University of Oslo", "University of Bergen", "Oslo Metropolitan University"),
        "study" to listOf("Computer science", "Nursing", "Economics"),
        "language" to listOf("Norwegian", "English", "Swedish", "German"),
        "skill" to listOf("Kotlin", "Java", "Android", "Patient care", "Sales", "Bookkeeping"),
    )

    /** The structured job titles salaries are compared by. */
    val structuredTitles = listOf("Software developer", "Nurse", "Store manager", "Electrician", "Teacher", "Accountant")

    private fun structuredOf(title: Any?) = structuredTitles.firstOrNull { it.equals(title?.toString(), ignoreCase = true) }

    private fun suggestedTitles(title: String): List<String> {
        val words = title.lowercase().split(' ').filter { it.length > 2 }
        return structuredTitles.filter { t -> words.any { t.lowercase().contains(it) } }.ifEmpty { structuredTitles }
    }

    /** A yearly salary the comparison draws on. */
    class HeldSalary(val title: String, val total: Int, val sector: String?, val leadership: Boolean)

    /** The salaries held besides the profiles' own; tests and tries change it. */
    val salaries = CopyOnWriteArrayList(
        listOf(
            HeldSalary("Software developer", 600000, "PRIVATE", false), HeldSalary("Software developer", 825000, "PRIVATE", true),
            HeldSalary("Software developer", 825000, "CENTRAL_GOVERNMENT", false), HeldSalary("Software developer", 900000, "PRIVATE", true),
            HeldSalary("Software developer", 950000, "PRIVATE", false),
            HeldSalary("Nurse", 560000, "LOCAL_GOVERNMENT", false), HeldSalary("Nurse", 610000, "LOCAL_GOVERNMENT", true),
            HeldSalary("Teacher", 590000, "LOCAL_GOVERNMENT", false),
        ),
    )

    @Suppress("UNCHECKED_CAST")
    private fun salariesOf(title: String?): List<HeldSalary> = if (title == null) emptyList() else salaries.filter { it.title == title } +
        profiles.values.flatMap { it.list("employments") }.filter { it["structuredTitle"] == title }.mapNotNull { employment ->
            val salary = employment["salary"] as? Map<String, Any?> ?: return@mapNotNull null
            val total = ((salary["amount"] as? Map<String, Any?>)?.get("total") as? Number)?.toInt() ?: return@mapNotNull null
            HeldSalary(title, total, employment["sector"]?.toString(), salary["leadershipResponsibility"] == true)
        }

    /** The value at [share] of the sorted [values], between the two nearest. */
    private fun quantile(values: List<Int>, share: Double): Int {
        val at = share * (values.size - 1)
        val low = values[at.toInt()]
        return (low + (values[minOf(at.toInt() + 1, values.size - 1)] - low) * (at - at.toInt())).toInt()
    }

    @Suppress("UNCHECKED_CAST")
    private fun comparison(userId: Long, employmentId: Long, title: String?, filters: List<String>): Map<String, Any?> {
        val employment = profileOf(userId).list("employments").firstOrNull { it["id"].toString() == employmentId.toString() }
        val compared = title ?: employment?.get("structuredTitle")?.toString()
        val sectors = filters.filter { it != "LEADERSHIP" }
        val values = salariesOf(compared)
            .filter { (sectors.isEmpty() || it.sector in sectors) && ("LEADERSHIP" !in filters || it.leadership) }
            .map { it.total }.sorted()
        val quality = when {
            values.size >= 30 -> "EXCELLENT"
            values.size >= 15 -> "GOOD"
            values.size >= 8 -> "LIMITED"
            values.size >= 5 -> "MINIMUM"
            else -> "SSB"
        }
        val total = ((employment?.get("salary") as? Map<String, Any?>)?.get("amount") as? Map<String, Any?>)?.get("total")
        return mapOf(
            "id" to (employment?.get("id") ?: 0),
            "title" to compared,
            "totalSalary" to total,
            "statistic" to values.takeIf { it.isNotEmpty() }?.let {
                mapOf("median" to quantile(it, 0.5), "lowerQuartile" to quantile(it, 0.25), "upperQuartile" to quantile(it, 0.75), "count" to it.size)
            },
            "dataQuality" to quality,
            "alternativeTitles" to if (quality == "SSB") {
                structuredTitles.filter { it != compared && salariesOf(it).size >= 5 }.map { mapOf("title" to it) }
            } else {
                emptyList()
            },
            "similarTitles" to suggestedTitles(compared.orEmpty()).filter { it != compared },
        )
    }

    /** Each user's job profile, as the GraphQL schema names its fields; a user without one gets an empty profile. */
    val profiles = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val ids = AtomicLong(100)

    fun profileOf(userId: Long): MutableMap<String, Any?> = profiles.getOrPut(userId) {
        mutableMapOf(
            "name" to "Test User", "email" to "test.user@example.com", "phoneNumber" to "+4712345678",
            "employments" to mutableListOf<MutableMap<String, Any?>>(
                mutableMapOf(
                    "id" to ids.incrementAndGet(), "title" to "Backend developer", "structuredTitle" to "Software developer",
                    "company" to "Fjord Data AS", "location" to "Oslo", "type" to "FULL_TIME", "from" to "2021-03", "isCurrent" to true,
                    "salary" to mapOf(
                        "id" to ids.incrementAndGet(), "leadershipResponsibility" to false, "experienceInYears" to 5, "hoursPerWeek" to 37,
                        "amount" to mapOf("base" to 640000, "variable" to 20000, "total" to 660000),
                    ),
                ),
            ),
            "educations" to mutableListOf<MutableMap<String, Any?>>(),
            "languages" to mutableListOf<MutableMap<String, Any?>>(), "links" to mutableListOf<MutableMap<String, Any?>>(),
            "coursesAndCertifications" to mutableListOf<MutableMap<String, Any?>>(), "acquiredSkills" to listOf<Any?>(),
            "preferredSkills" to listOf<Any?>(), "preferredLocations" to listOf<Any?>(), "preferredRoles" to listOf<Any?>(),
            "preferredRoleTypes" to listOf<Any?>(), "careerAspirations" to listOf<Any?>(),
            "settings" to mutableListOf<MutableMap<String, Any?>>(mutableMapOf("settingType" to "RECOMMENDATION_EMAIL", "isActive" to false)),
            "files" to mutableListOf<MutableMap<String, Any?>>(),
            "profileStatus" to mapOf("id" to 1, "name" to "INACTIVE"),
        )
    }

    private val educationLevels = listOf("Primary school", "Upper secondary", "Vocational", "Bachelor", "Master", "Doctorate")
        .mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name) }

    @Suppress("UNCHECKED_CAST")
    private fun MutableMap<String, Any?>.list(key: String) = getOrPut(key) { mutableListOf<MutableMap<String, Any?>>() } as MutableList<MutableMap<String, Any?>>

    /** A role the compass can suggest: the words of a profile that point to it, and its yearly salary range. */
    private class Role(val title: String, val description: String, val skills: List<String>, val words: List<String>, val salaryRange: List<Int>)

    private val roles = listOf(
        Role("Android developer", "Builds and maintains apps for Android phones.", listOf("Kotlin", "Android"),
            listOf("developer", "kotlin", "android", "computer science", "TRY_NEW_ROLE"), listOf(620000, 820000)),
        Role("Tech lead", "Leads a team of developers and sets its technical direction.", listOf("Kotlin", "Java", "Leadership"),
            listOf("developer", "java", "kotlin", "LEADERSHIP", "HIGHER_SALARY"), listOf(780000, 980000)),
        Role("Data engineer", "Builds the pipelines that move and shape a company's data.", listOf("Java", "SQL"),
            listOf("backend", "java", "computer science", "PERSONAL_GROWTH"), listOf(650000, 850000)),
        Role("Ward nurse", "Cares for patients on a hospital ward.", listOf("Patient care"),
            listOf("nurse", "nursing", "patient care", "hospital"), listOf(520000, 640000)),
        Role("Head nurse", "Leads the nurses of a ward and plans their work.", listOf("Patient care", "Leadership"),
            listOf("nurse", "nursing", "LEADERSHIP"), listOf(620000, 760000)),
        Role("Sales manager", "Leads a sales team and its customers.", listOf("Sales", "Leadership"),
            listOf("sales", "store", "shop", "LEADERSHIP", "HIGHER_SALARY"), listOf(560000, 760000)),
        Role("Accountant", "Keeps the books and prepares the accounts of a company.", listOf("Bookkeeping"),
            listOf("accountant", "bookkeeping", "economics", "WORK_LIFE_BALANCE"), listOf(540000, 700000)),
    )

    /** Every word the profile holds, as one lower-case text. */
    private fun wordsOf(value: Any?): String = when (value) {
        is Map<*, *> -> value.values.joinToString(" ") { wordsOf(it) }
        is List<*> -> value.joinToString(" ") { wordsOf(it) }
        null -> ""
        else -> value.toString().lowercase()
    }

    /** The roles whose words [profile] holds, the most matching first, at most four. */
    private fun suggestedRoles(profile: Map<String, Any?>): List<Map<String, Any?>> {
        val text = wordsOf(listOf("employments", "educations", "acquiredSkills", "preferredSkills", "careerAspirations", "additionalPreferences").map { profile[it] })
        return roles.map { role -> role to role.words.filter { text.contains(it.lowercase()) } }
            .filter { (_, matched) -> matched.isNotEmpty() }
            .sortedByDescending { (_, matched) -> matched.size }
            .take(4)
            .map { (role, matched) ->
                mapOf(
                    "title" to role.title, "description" to role.description, "skills" to role.skills,
                    "whyThisRole" to "It matches ${matched.joinToString(", ") { it.lowercase().replace('_', ' ') }} in your profile.",
                    "semanticSearchQuery" to role.title, "score" to matched.size.toDouble() / role.words.size, "salaryRange" to role.salaryRange,
                )
            }
    }

    /** The profile's completeness: the share of its sections that hold something, and the sections that don't. */
    private fun completeness(profile: Map<String, Any?>): Map<String, Any?> {
        val sections = mapOf(
            "BIO" to profile["bio"], "EDUCATION" to profile["educations"], "EMPLOYMENT" to profile["employments"],
            "LANGUAGE" to profile["languages"], "PREFERRED_LOCATION" to profile["preferredLocations"],
            "PREFERRED_ROLE" to profile["preferredRoles"], "PREFERRED_SKILL" to profile["preferredSkills"],
        )
        val missing = sections.filterValues { it == null || (it is String && it.isBlank()) || (it is List<*> && it.isEmpty()) }.keys.toList()
        return mapOf("percentage" to 100 * (sections.size - missing.size) / sections.size, "missingFields" to missing)
    }

    private fun Value<*>?.plain(): Any? = when (this) {
        is StringValue -> value
        is IntValue -> value.toLong()
        is FloatValue -> value.toDouble()
        is BooleanValue -> isValue
        is EnumValue -> name
        is ArrayValue -> values.map { it.plain() }
        is ObjectValue -> objectFields.associate { it.name to it.value.plain() }
        is VariableReference -> variables.get()?.opt(name)
        else -> null
    }

    /** The variables of the request being run, which [plain] reads for a variable reference. */
    private val variables = ThreadLocal<JSONObject?>()

    /** How well [profile] fits the job ad [adId]: the share of the ad's words that the profile holds. */
    private fun jobMatch(profile: Map<String, Any?>, adId: Any?): Map<String, Any?> {
        val ad = JobEndpoints.ads[adId.toString().toLong()] ?: throw NoSuchElementException("no job ad $adId")
        val text = wordsOf(listOf("bio", "employments", "educations", "acquiredSkills", "preferredSkills", "languages").map { profile[it] })
        val words = "${ad.jobTitle} ${ad.description}".lowercase().split(Regex("[^\\p{L}]+")).filter { it.length > 4 }.distinct()
        val (held, lacked) = words.partition { text.contains(it) }
        val score = if (words.isEmpty()) 0 else 100 * held.size / words.size
        return mapOf(
            "score" to score,
            "verdict" to when {
                score >= 50 -> "QUALIFIED"
                score >= 20 -> "UNDECIDED"
                else -> "NOT_QUALIFIED"
            },
            "positives" to held.map { "Your profile mentions $it" },
            "tips" to lacked.take(3).map { mapOf("emoji" to "*", "title" to "Mention $it", "description" to "The ad asks for $it: add it to your profile if you have it.") },
        )
    }

    /** Keeps of [value] only what [selection] selects, as the GraphQL answer does. */
    private fun project(value: Any?, selection: SelectionSet?): Any? = when {
        selection == null -> value
        value is List<*> -> value.map { project(it, selection) }
        value is Map<*, *> -> selection.getSelectionsOfType(Field::class.java).associate { f ->
            (f.alias ?: f.name) to project(value[f.name], f.selectionSet)
        }
        else -> value
    }

    /** An employment or education as the mutation's input gives it, with a new id when it has none. */
    private fun entry(input: Map<String, Any?>): MutableMap<String, Any?> =
        input.toMutableMap().also { it["id"] = (it["id"] as? Long) ?: ids.incrementAndGet() }

    /** One top-level field of a query or mutation, run on [profile]. */
    @Suppress("UNCHECKED_CAST")
    private fun run(field: Field, profile: MutableMap<String, Any?>): Any? {
        val args = field.arguments.associate { it.name to it.value.plain() }
        val input = args["input"]
        fun replaceIn(key: String, item: MutableMap<String, Any?>) {
            val list = profile.list(key)
            val at = list.indexOfFirst { it["id"] == item["id"] }
            if (at >= 0) list[at] = list[at].apply { putAll(item) } else list += item
        }
        fun removeFrom(key: String, id: Any?) = profile.list(key).removeIf { it["id"].toString() == id.toString() }
        return when (field.name) {
            "profile" -> profile + ("completeness" to completeness(profile))
            "files" -> profile["files"]
            "languages" -> profile["languages"]
            "settings" -> profile["settings"]
            "educationLevels" -> educationLevels
            "suggestedRoles" -> suggestedRoles(profile)
            "jobMatch" -> jobMatch(profile, args["adId"])
            "savePersonalDetails" -> (input as Map<String, Any?>).let { profile["name"] = it["name"]; profile["email"] = it["email"]; profile["phoneNumber"] = it["phoneNumber"]; profile }
            "updateBio" -> profile.apply { this["bio"] = input }
            "addEmployment" -> profile.apply {
                list("employments") += entry(input as Map<String, Any?>).also { it["structuredTitle"] = structuredOf(it["title"]) }
            }
            "updateEmployment" -> profile.apply {
                val employment = entry(input as Map<String, Any?>)
                val old = list("employments").firstOrNull { it["id"] == employment["id"] }
                if (old?.get("title") != employment["title"]) employment["structuredTitle"] = structuredOf(employment["title"])
                replaceIn("employments", employment)
            }
            "deleteEmployment" -> profile.apply { removeFrom("employments", args["id"]) }
            "addEducation", "updateEducation" -> profile.apply {
                val education = entry(input as Map<String, Any?>)
                education.remove("levelId")?.let { id -> education["level"] = educationLevels.firstOrNull { it["id"].toString() == id.toString() } }
                replaceIn("educations", education)
            }
            "deleteEducation" -> profile.apply { removeFrom("educations", args["id"]) }
            "deleteEmploymentSalary" -> profile.list("employments").first { it["id"] == args["employmentId"] }.remove("salary")
            "savePreferredSkills" -> profile.apply { this["preferredSkills"] = (input as Map<String, Any?>)["skills"] }
            "saveAcquiredSkills" -> profile.apply { this["acquiredSkills"] = (input as Map<String, Any?>)["skills"] }
            "savePreferredLocations" -> profile.apply { this["preferredLocations"] = (input as Map<String, Any?>)["locations"] }
            "savePreferredRoles" -> profile.apply { this["preferredRoles"] = (input as Map<String, Any?>)["roles"] }
            "savePreferredRoleTypes" -> profile.apply { this["preferredRoleTypes"] = (input as Map<String, Any?>)["types"] }
            "saveCareerAspirations" -> profile.apply { this["careerAspirations"] = (input as Map<String, Any?>)["careerAspirations"] }
            "updateJobSeekingStatus" -> profile.apply { this["jobSeekingStatus"] = input }
            "updateAdditionalPreferences" -> profile.apply { this["additionalPreferences"] = input }
            "updateWorkSituation" -> profile.apply { this["workSituation"] = input }
            "updateProfileStatus" -> profile.apply { this["profileStatus"] = mapOf("id" to args["statusId"], "name" to if (args["statusId"] == 2L) "ACTIVE" else "INACTIVE") }
            "saveSetting" -> (args["setting"] as Map<String, Any?>).toMutableMap().also { replaceSetting(profile, it) }
            "addLanguage", "updateLanguage" -> entry(input as Map<String, Any?>).also { it["id"] = it["id"].toString(); replaceIn("languages", it) }
            "removeLanguage" -> profile.list("languages").first { it["id"] == args["id"] }.also { removeFrom("languages", args["id"]) }
            "addLink", "updateLink" -> profile.apply { replaceIn("links", entry(input as Map<String, Any?>)) }
            "removeLink" -> profile.apply { removeFrom("links", args["id"]) }
            "addCourseOrCertification", "updateCourseOrCertification" -> profile.apply { replaceIn("coursesAndCertifications", entry(input as Map<String, Any?>)) }
            "removeCourseOrCertification" -> profile.apply { removeFrom("coursesAndCertifications", args["id"]) }
            "deleteProfile" -> profile.also { profiles.values.remove(it) }
            else -> throw IllegalArgumentException("unknown field ${field.name}")
        }
    }

    private fun replaceSetting(profile: MutableMap<String, Any?>, setting: MutableMap<String, Any?>) {
        val list = profile.list("settings")
        list.removeIf { it["settingType"] == setting["settingType"] }
        list += setting
    }

    /** Runs a GraphQL request body ({"query": ...}) for [userId]: {"data": ...}, or {"errors": ...} when it can't. */
    fun graphql(body: String, userId: Long): String {
        val answer = try {
            val request = JSONObject(body)
            variables.set(request.optJSONObject("variables"))
            val document: Document = Parser.parse(request.getString("query"))
            val operation = document.getDefinitionsOfType(OperationDefinition::class.java).first()
            val profile = profileOf(userId)
            val data = operation.selectionSet.getSelectionsOfType(Field::class.java).associate { field ->
                (field.alias ?: field.name) to project(run(field, profile), field.selectionSet)
            }
            mapOf("data" to data)
        } catch (e: Exception) {
            mapOf("data" to null, "errors" to listOf(mapOf("message" to e.toString())))
        }
        return JsonUtils.getObjectMapper().writeValueAsString(answer)
    }

    /** The AI summary of a job ad the server holds, drawn from its text; null for an ad it doesn't hold. */
    private fun summaryOf(adId: String): Map<String, Any?>? = adId.toLongOrNull()?.let { JobEndpoints.ads[it] }?.let { ad ->
        mapOf(
            "tasks" to ad.description.split(". ").map { it.trim().removeSuffix(".") }.filter { it.isNotEmpty() },
            "qualifications" to listOf(ad.jobTitle), "offers" to listOf(ad.heading),
            "industry" to ad.company, "deadline" to ad.deadline, "workingLanguages" to listOf("Norwegian"),
        )
    }

    /** Runs a top-level query of the job search (resultSize) or the AI summary (summary) on what the server holds. */
    private fun jobGraphql(body: String): String {
        val operation = Parser.parse(JSONObject(body).getString("query")).getDefinitionsOfType(OperationDefinition::class.java).first()
        val data = operation.selectionSet.getSelectionsOfType(Field::class.java).associate { field ->
            val args = field.arguments.associate { it.name to it.value.plain() }
            val value = when (field.name) {
                "resultSize" -> mapOf("count" to JobEndpoints.ads.size)
                "summary" -> summaryOf(args["adId"].toString())
                else -> throw IllegalArgumentException("unknown field ${field.name}")
            }
            (field.alias ?: field.name) to project(value, field.selectionSet)
        }
        return JsonUtils.getObjectMapper().writeValueAsString(mapOf("data" to data))
    }

    /** CV parsing jobs by id, each done once its file was read into the profile, or failed when nothing could be read. */
    private val cvJobs = ConcurrentHashMap<String, String>()

    /** Reads a small text CV into [profile]: how many of its lines were understood. */
    private fun parseCv(text: String, profile: MutableMap<String, Any?>): Int = text.lines().count { line ->
        val key = line.substringBefore(':').trim().lowercase()
        val parts = line.substringAfter(':', "").split(';').map { it.trim() }
        when (key) {
            "summary" -> profile["bio"] = parts.joinToString("; ")
            "employment" -> profile.list("employments") += mutableMapOf("id" to ids.incrementAndGet(), "title" to parts[0],
                "company" to parts.getOrNull(1), "from" to parts.getOrNull(2), "to" to parts.getOrNull(3), "isCurrent" to (parts.getOrNull(3) == null))
            "education" -> profile.list("educations") += mutableMapOf("id" to ids.incrementAndGet(), "school" to parts[0],
                "degree" to parts.getOrNull(1), "from" to parts.getOrNull(2), "to" to parts.getOrNull(3))
            "language" -> profile.list("languages") += mutableMapOf("id" to ids.incrementAndGet().toString(), "name" to parts[0], "level" to (parts.getOrNull(1) ?: "UNKNOWN"))
            "skills" -> profile["acquiredSkills"] = parts.joinToString(",").split(',').map { mapOf("id" to ids.incrementAndGet(), "name" to it.trim()) }
            else -> return@count false
        }
        true
    }

    private fun items(list: List<Any?>) = JsonUtils.getObjectMapper().writeValueAsString(mapOf("items" to list))

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-APPLICATION-HISTORY", "GET", "/application-history") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            json(applicationsOf(user))
        }
        route("JOB-APPLICATION-HISTORY", "DELETE", "/application-history/([^/]+)") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            val gone = applications.first { it.id == call.groups[0] && it.userId == user }
            applications.remove(gone)
            json(applicationsOf(user))
        }
        route("JOB-PROFILE", "POST", "/graphql") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            json(graphql(call.body, user))
        }
        route("JOB-PROFILE", "POST", "/cv-parsing") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            val id = "cv${ids.incrementAndGet()}"
            cvJobs[id] = if (parseCv(call.body, profileOf(user)) > 0) "DONE" else "FAILED"
            json("""{"id":"$id","status":"PROCESSING"}""")
        }
        route("JOB-PROFILE", "GET", "/cv-parsing/([^/]+)") { call ->
            val status = cvJobs[call.groups[0]] ?: return@route json("""{"error":"not found"}""", 404)
            json("""{"id":"${call.groups[0]}","status":"$status"}""")
        }
        route("JOB-SALARY", "GET", "/salary/job-title-suggestions") { call ->
            json(JsonUtils.getObjectMapper().writeValueAsString(mapOf("titles" to suggestedTitles(call.query("title").orEmpty()))))
        }
        route("JOB-SALARY", "PUT", "/salary/employments/([0-9]+)/structured-title") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            val employment = profileOf(user).list("employments").firstOrNull { it["id"].toString() == call.groups[0] }
                ?: return@route json("""{"error":"not found"}""", 404)
            employment["structuredTitle"] = JSONObject(call.body).getString("structuredTitle")
            json(JsonUtils.getObjectMapper().writeValueAsString(mapOf("structuredTitle" to employment["structuredTitle"])))
        }
        route("JOB-SALARY", "GET", "/salary/comparison") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            val filters = call.query("filters").orEmpty().split(',').filter { it.isNotBlank() }
            val answer = comparison(user, call.query("employmentId")?.toLongOrNull() ?: 0, call.query("title"), filters)
            json(JsonUtils.getObjectMapper().writeValueAsString(answer))
        }
        route("JOB-SALARY", "PUT", "/salary/employments/([0-9]+)/salary") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            val employment = profileOf(user).list("employments").firstOrNull { it["id"].toString() == call.groups[0] }
                ?: return@route json("""{"error":"not found"}""", 404)
            val salary = JSONObject(call.body)
            val base = salary.getInt("base")
            val variable = salary.optInt("variable")
            employment["salary"] = mapOf(
                "id" to ids.incrementAndGet(), "leadershipResponsibility" to salary.optBoolean("leadershipResponsibility"),
                "experienceInYears" to salary.optInt("experienceInYears"), "jobType" to salary.optString("jobType"),
                "amount" to mapOf("base" to base, "variable" to variable, "total" to base + variable),
            )
            json(call.body)
        }
        route("JOB-SALARY", "PUT", "/salary/gender") { call ->
            val user = call.userId ?: return@route json("""{"error":"not signed in"}""", 401)
            profileOf(user)["gender"] = JSONObject(call.body).optString("gender")
            json(call.body)
        }
        route("JOB-SEARCH", "POST", "/graphql") { call -> json(jobGraphql(call.body)) }
        route("JOB-AI-SUMMARY", "POST", "/graphql") { call -> json(jobGraphql(call.body)) }
        route("JOB-ATTRIBUTE", "GET", "/skill/(autocomplete|suggest)") { call ->
            val term = call.query("term") ?: call.query("job-title").orEmpty()
            val ofRoles = if (call.groups[0] == "suggest") roles.filter { role -> role.words.any { term.contains(it, ignoreCase = true) } }.flatMap { it.skills } else emptyList()
            json(items(attributes.getValue("skill").withIndex().filter { it.value in ofRoles || it.value.contains(term, ignoreCase = true) }
                .map { mapOf("id" to it.index + 1L, "name" to it.value) }))
        }
        route("JOB-ATTRIBUTE", "GET", "/location/suggest") { _ -> json(items(attributes.getValue("location").take(3))) }
        route("JOB-ATTRIBUTE", "GET", "/([a-z-]+)/autocomplete") { call ->
            val words = attributes[call.groups[0]] ?: return@route json("""{"error":"not found"}""", 404)
            val term = call.query("term").orEmpty()
            json(items(words.filter { it.contains(term, ignoreCase = true) }))
        }
    }
}
