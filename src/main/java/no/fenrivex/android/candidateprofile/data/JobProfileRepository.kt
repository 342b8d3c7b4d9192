/*
 * Builds GraphQL query and mutation text for a job-seeker profile and sends each one through a
 * single JobProfileService call. Each public suspend function puts its arguments into a raw-string
 * document. Free text is escaped either for a quoted string literal or for a triple-quoted block
 * string. The document is then wrapped as {"query": ...} by queryString and passed to the matching
 * service method, whose Either result (Throwable on the left) is returned unchanged. The class
 * keeps no mutable state of its own, and add and partial-update methods build their input fields
 * one at a time so that absent values can be left out.
 */
package no.fenrivex.android.candidateprofile.data

import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.Either
import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse
import no.fenrivex.android.ui.util.file.FilePickerData
import org.json.JSONObject

/**
 * Holds only the injected service reference, and each public method makes exactly one call on it
 * with the JSON-wrapped document it has built.
 */
@StabilityInferred(parameters = 0)
class JobProfileRepository(
    private val jobProfileService: JobProfileService,
) {

    /**
     * Creates a JSON-like string which wraps a graphql query string in
     * a JSONObject (with the graphql json structure: { "query": "queryString" }).
     */
    private fun String.queryString(): String = JSONObject()
        .put(QUERY_KEY, this)
        .toString()

    /**
     * Escapes a value so it can be placed inside a quoted graphql string literal.
     */
    private fun String.escapeGraphQlString(): String = this
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
        .replace("\n", "\\n")
        .replace("\r", "\\r")

    /**
     * Escapes a value so it can be placed inside a graphql block string (""" ... """).
     */
    private fun String.escapeGraphQlBlockString(): String = replace("\"\"\"", "\\\"\"\"")

    /**
     * The three values go in as quoted literals, so a name such as O"Brien becomes O\"Brien in the
     * GraphQL text; queryString then JSON-encodes the whole document, escaping it a second time
     * for transport, and the selection echoes back the stored name, email and phone number.
     */
    suspend fun savePersonalDetails(
        name: String,
        email: String,
        phone: String
    ): Either<Throwable, PersonalDetailsResponse> = """mutation {
            savePersonalDetails(input: {
              name: "${name.escapeGraphQlString()}",
              email: "${email.escapeGraphQlString()}",
              phoneNumber: "${phone.escapeGraphQlString()}"
            }) {
              name
              email
              phoneNumber
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.savePersonalDetails(queryString) }

    /**
     * A block string keeps line breaks in the summary as-is, so only triple quotes need escaping;
     * the ${"\"\"\"...\"\"\""} expression is needed because a Kotlin raw string cannot contain
     * three quote characters directly.
     */
    suspend fun updateBio(summary: String): Either<Throwable, UpdateBioResponse> = """mutation {
            updateBio(input: ${"\"\"\"${summary.escapeGraphQlBlockString()}\"\"\""}) {
              bio
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.updateBio(queryString) }

    /**
     * The title is passed as a bare string argument rather than an input object, and only the
     * saved title is selected in the response.
     */
    suspend fun saveJobTitleData(title: String): Either<Throwable, SaveEmploymentTitle> =
        """mutation {
            saveLastEmploymentTitle(input: "${title.escapeGraphQlString()}") {
              title
            }
        }"""
            .queryString()
            .let { jobProfileService.saveEmploymentTitle(it) }

    /**
     * Same bare-argument form as saveJobTitleData, but the response selects both title and company
     * of the last employment.
     */
    suspend fun saveCompanyNameData(companyName: String): Either<Throwable, SaveCompanyName> =
        """mutation {
            saveLastEmploymentCompany(input: "${companyName.escapeGraphQlString()}") {
              title
              company
            }
        }"""
            .queryString()
            .let { jobProfileService.saveCompanyName(it) }

    /**
     * The level is interpolated unquoted, so 3 renders as input: 3 and a null Int renders as the
     * text null, which GraphQL reads as a null literal.
     */
    suspend fun saveEducationLevel(level: Int?): Either<Throwable, LastEducationLevel> = """mutation {
            saveLastEducationLevel(input: $level) {
              level {
                id
                name
              }
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.saveLastEducationLevel(queryString) }

    /**
     * Uses the shorthand query form without the query keyword; it returns the same id/name shape
     * that saveEducationLevel selects for a level.
     */
    suspend fun getEducationLevels(): Either<Throwable, EducationLevelData> = "{ educationLevels { id name } }"
        .queryString()
        .let { queryString -> jobProfileService.getEducationLevel(queryString) }

    /**
     * The school name is escaped as a quoted literal and only school is selected back.
     */
    suspend fun saveLastEducationSchool(school: String): Either<Throwable, LastEducationSchool> =
        """mutation {
            saveLastEducationSchool(input: "${school.escapeGraphQlString()}") {
              school
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.saveLastEducationSchool(queryString) }

    /**
     * A null degree is turned into an empty string by orEmpty, so this mutation sends a quoted
     * string and never a GraphQL null.
     */
    suspend fun saveEducationDegree(degree: String?): Either<Throwable, LastEducationDegree> =
        """mutation {
            saveLastEducationDegree(input: "${degree.orEmpty().escapeGraphQlString()}") {
              school
              degree
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.saveLastEducationDegree(queryString) }

    /**
     * Requests an upload target for a picked file; the response's headers, method and url describe
     * the request the caller makes to send the file content.
     */
    suspend fun createUploadUrl(filePickerEvent: FilePickerData): Either<Throwable, CreateFileUploadUrlResult> =
        """mutation {
            createUploadUrl(input: {
              contentType: "${filePickerEvent.mediaType}",
              fileName: "${filePickerEvent.fileName?.escapeGraphQlString()}"
            }) {
              headers
              method
              url
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.createUploadUrl(queryString) }

    /**
     * The file id is placed inside quotes, and the response gives the headers, method and url for
     * fetching the file.
     */
    suspend fun createDownloadUrl(
        fileId: String,
    ): Either<Throwable, CreateFileDownloadUrlResult> = """mutation {
            createDownloadUrl(id: "$fileId") {
              headers
              method
              url
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.createDownloadUrl(queryString) }

    /**
     * Takes no parameters and sends the fixed statusId 2; the response selects the resulting
     * profile status id and name so the caller can see what was stored.
     */
    suspend fun activateProfile(): Either<Throwable, UpdateProfileStatusResult> = """mutation {
            updateProfileStatus(statusId: 2) {
              profileStatus {
                id
                name
              }
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.updateProfileStatus(queryString) }

    /**
     * Fetches the whole profile, including every education, employment with salary, link and
     * preference list, in one query; the string form of salaryOutputType is inserted unquoted into
     * amount(output:...), so with the default it reads amount(output:COMPARABLE) and must match a
     * GraphQL enum value.
     */
    suspend fun getProfileData(salaryOutputType: SalaryOutputType = SalaryOutputType.COMPARABLE): Either<Throwable, JobProfileDetails> =
        """{
            profile {
              bio
              additionalPreferences
              careerAspirations {
                careerAspiration
              }
              educations {
                degree
                id
                level { id name }
                school
                from
                to
                isCurrent
              }
              email
              acquiredSkills {
                  id
                  name
                }
              coursesAndCertifications {
                  id
                  description
                  name
                  issuer
                  issued
                }
              jobSeekingStatus
              links {
                  id
                  title
                  url
                }
              employments {
                company
                id
                location
                description
                type
                title
                structuredTitle
                from
                to
                salary{
                        id
                        leadershipResponsibility
                        experienceInYears
                        hoursPerWeek
                        amount(output:$salaryOutputType){
                          base
                          variable
                          total
                        }
                      }
                isCurrent
                skills { id name }
              }
              name
              firstName
              lastName
              phoneNumber
              completeness{ percentage missingFields }
              preferredRoles { id title }
              preferredRoleTypes { id type }
              preferredSkills { id name }
              preferredLocations { name }
              profileStatus { id name }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.getJobProfile(queryString) }

    /**
     * Lists the user's files with id, name, category and content type; these ids are the kind
     * createDownloadUrl and deleteFile take.
     */
    suspend fun getFileMetaData(): Either<Throwable, Metadata> = """{
            files {
              id
              fileName
              category
              contentType
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.getFileMetadata(queryString) }

    /**
     * Builds the input object from fragments so that optional fields with no value are left out
     * rather than sent as null, while title, company and isCurrent are always present.
     */
    suspend fun addEmployment(
        jobDetails: LastEmployment,
    ): Either<Throwable, AddEmployment> {
        // Each entry is one "key: value" fragment in GraphQL syntax; the list is joined into the
        // input object at the end.
        val included = mutableListOf<String>()

        // Title and company are sent even when null, as empty quoted strings.
        included += "title: \"${jobDetails.title.orEmpty().escapeGraphQlString()}\""
        included +=  "company: \"${jobDetails.company.orEmpty().escapeGraphQlString()}\""
        // A null isCurrent is sent as true, so a new employment with no flag is treated as
        // current.
        included += "isCurrent: ${jobDetails.isCurrent ?: true}"

        // The type's string form is inserted unquoted, as an enum literal, and only when type is
        // non-null.
        jobDetails
            .type
            ?.also { included += "type: $it" }

        // Null or blank locations, such as "  ", are omitted entirely instead of being sent as an
        // empty string.
        jobDetails
            .location
            ?.takeIf { it.isNotBlank() }
            ?.also { included += "location: \"${it.escapeGraphQlString()}\"" }

        // The description uses a block string so multi-line text keeps its line breaks; a blank
        // description is omitted.
        jobDetails
            .description
            ?.takeIf { it.isNotBlank() }
            ?.also { included += "description: \"\"\"${it.escapeGraphQlBlockString()}\"\"\"" }

        // Sector, like type, goes in unquoted and only when non-null.
        jobDetails
            .sector
            ?.also { included += "sector: $it" }

        // From and to dates are quoted as given and are left out when null or blank.
        jobDetails
            .from
            ?.takeIf { it.isNotBlank() }
            ?.also { included += "from: \"$it\"" }

        jobDetails
            .to
            ?.takeIf { it.isNotBlank() }
            ?.also { included += "to: \"$it\"" }

        // Each skill renders as { name:"…", id:… }; for example two skills give skills: [{
        // name:"Kotlin", id:1},{ name:"SQL", id:2}]. A null list becomes "" through orEmpty and an
        // empty list joins to "", and takeIf rejects both, so no skills field is sent in either
        // case.
        jobDetails
            .skills
            ?.joinToString(separator = ",") { item -> "{ name:\"${item.name?.escapeGraphQlString()}\", id:${item.id}}" }
            .orEmpty()
            .takeIf { value -> value.isNotBlank() }
            ?.also { included += "skills: [$it]" }

        // Fragments are joined with a comma, a newline and indentation, so three fragments become
        // three lines inside addEmployment(input: { ... }); the response selects the full
        // employments list.
        return """mutation {
            addEmployment(input: {
              ${included.joinToString(separator = ",\n              ")}
            }) {
              employments {
                company
                title
                structuredTitle
                id
                type
                description
                location
                from
                to
                isCurrent
              }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.addEmployment(queryString) }
    }

    /**
     * Unlike addEmployment, every field is written out on each call, so values the caller leaves
     * null are sent rather than skipped.
     */
    suspend fun updateEmployment(
        jobDetails: LastEmployment,
    ): Either<Throwable, UpdateEmployment> {
        // A present date is wrapped in quotes and an absent one becomes the bare literal null, so
        // "X" renders as "X" in quotes while null renders as null.
        val to = jobDetails.to?.let { "\"$it\"" } ?: "null"
        val from = jobDetails.from?.let { "\"$it\"" } ?: "null"
        // The description is always sent as a block string, and a null description becomes an
        // empty one.
        val description = "\"\"\"${jobDetails.description.orEmpty().escapeGraphQlBlockString()}\"\"\""
        // A null skill list is treated as empty, which makes the mutation send skills: [].
        val skills = jobDetails
            .skills
            .orEmpty()
            .joinToString(",") { item -> "{ name:\"${item.name?.escapeGraphQlString()}\", id:${item.id}}" }

        // Id, type, sector and isCurrent are inserted unquoted through their string forms, while
        // title, company and location are quoted and escaped.
        return """mutation {
            updateEmployment(input: {
              id: ${jobDetails.id},
              title: "${jobDetails.title?.escapeGraphQlString()}",
              company: "${jobDetails.company.orEmpty().escapeGraphQlString()}",
              type: ${jobDetails.type},
              location: "${jobDetails.location.orEmpty().escapeGraphQlString()}",
              description: $description,
              sector: ${jobDetails.sector},
              from: $from,
              to: $to,
              isCurrent: ${jobDetails.isCurrent},
              skills: [$skills]
            }) {
              employments {
                company
                title
                structuredTitle
                id
                type
                description
                location
                from
                to
                isCurrent
              }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.updateEmploymentDetails(queryString) }
    }

    /**
     * Identifies the employment by its numeric id and selects the employments list in the
     * response.
     */
    suspend fun deleteEmployment(
        id: Long,
    ): Either<Throwable, DeleteEmploymentResult> = """mutation {
            deleteEmployment(id: $id) {
              employments {
                company
                title
                structuredTitle
                id
                type
                description
                location
                from
                to
                isCurrent
              }
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.deleteEmployment(queryString) }

    /**
     * Sends every field; a null level gives levelId: null, a null from is sent as an empty quoted
     * string, and a null to becomes the bare null literal.
     */
    suspend fun updateEducationDetails(
        education: Education,
    ): Either<Throwable, UpdateEducation> {
        // Same quoting rule as updateEmployment: quoted when present, literal null when absent.
        val to = education.to?.let { "\"$it\"" } ?: "null"

        return """mutation {
        updateEducation(input: { 
            id: ${education.id}, 
            levelId: ${education.level?.id}, 
            school: "${education.school.orEmpty().escapeGraphQlString()}", 
            degree: "${education.degree.orEmpty().escapeGraphQlString()}", 
            from: "${education.from.orEmpty()}", 
            to: $to, 
            isCurrent: ${education.isCurrent} 
        }) {
            educations {
                id
                level {
                    id
                    name
                }
                school
                degree
                from
                to
                isCurrent
            }
        }
    }"""
            .queryString()
            .let { queryString -> jobProfileService.updateEducationDetails(queryString) }
    }

    /**
     * Builds the input from fragments like addEmployment, so a missing level or date leaves that
     * field out.
     */
    suspend fun addEducation(
        education: Education,
    ): Either<Throwable, AddEducation> {
        // Collects "key: value" fragments that are joined into the input object below.
        val included = mutableListOf<String>()

        // levelId is sent only when a level object is present, and it uses that level's id
        // unquoted.
        education
            .level
            ?.also { included += "levelId: ${it.id}" }

        included += "school: \"${education.school.orEmpty().escapeGraphQlString()}\""

        included += "degree: \"${education.degree.orEmpty().escapeGraphQlString()}\""

        // Dates that are null or blank are omitted; present ones are quoted as given.
        education
            .from
            ?.takeIf { it.isNotBlank() }
            ?.also { included += "from: \"$it\"" }

        education
            .to
            ?.takeIf { it.isNotBlank() }
            ?.also { included += "to: \"$it\"" }

        // A null isCurrent is sent as true, matching the default in addEmployment.
        included += "isCurrent: ${education.isCurrent ?: true}"

        // Joins the fragments one per line; the response selects every education with its level.
        return """mutation {
        addEducation(input: { 
            ${included.joinToString(separator = ",\n            ")}
        }) {
            educations {
                id
                level {
                    id
                    name
                }
                school
                degree
                from
                to
                isCurrent
            }
        }
    }"""
            .queryString()
            .let { queryString -> jobProfileService.addEducation(queryString) }
    }

    /**
     * Education ids are Int here, while employment ids in deleteEmployment are Long.
     */
    suspend fun deleteEducation(
        id: Int,
    ): Either<Throwable, DeleteEducationResult> = """mutation {
        deleteEducation(id: $id) {
            educations {
                id
                level {
                    id
                    name
                }
                school
                degree
                from
                to
                isCurrent
            }
        }
    }"""
        .queryString()
        .let { queryString -> jobProfileService.deleteEducation(queryString) }

    /**
     * Sends the complete preferred-skill list in one input, so an empty list produces skills: [].
     */
    suspend fun saveSkills(
        skills: List<ChipItem>,
    ): Either<Throwable, SavePreferredSkills> {
        // Each skill renders as { id:…, name:"…" } with the id unquoted and the name escaped.
        val skillsString = skills.joinToString(separator = ",") { """{ id:${it.id}, name:"${it.name?.escapeGraphQlString()}" }""" }

        return """mutation {
            savePreferredSkills(input: { skills: [$skillsString] }) {
              preferredSkills { id name }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.saveSkills(queryString) }
    }

    /**
     * Sends the complete location list; locations carry only a name and no id.
     */
    suspend fun saveLocations(
        locations: List<ChipItem>,
    ): Either<Throwable, SavePreferredLocations> {
        // Each location becomes { name:"…" }, and the entries are joined with commas into one
        // array.
        val locationsString = locations.joinToString(separator = ",") { """{ name:"${it.name?.escapeGraphQlString()}" }""" }
        return """mutation {
            savePreferredLocations(input: { locations: [$locationsString] }) {
              preferredLocations { name }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.saveLocations(queryString) }
    }

    /**
     * Both values go in unquoted, settingType as an enum literal and isActive as true or false;
     * every setting type goes through the service's updateEmailSetting method.
     */
    suspend fun updateSetting(settingType: SettingType, isActive: Boolean): Either<Throwable, UpdateSettings> = """mutation {
            saveSetting(setting: {
              isActive: $isActive,
              settingType: $settingType
            }) {
              settingType
              isActive
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.updateEmailSetting(queryString) }

    /**
     * The status is inserted unquoted, as an enum literal, and the response echoes the stored
     * jobSeekingStatus.
     */
    suspend fun updateJobSeekingStatus(status: JobSeekingStatus): Either<Throwable, UpdateJobSeekingStatusResponse> = """mutation {
            updateJobSeekingStatus(input: $status) {
              jobSeekingStatus
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.updateJobSeekingStatus(queryString) }

    /**
     * Uses a block string for the same reason as updateBio, so multi-line preferences keep their
     * line breaks.
     */
    suspend fun updateAdditionalPreferences(preferences: String): Either<Throwable, UpdateAdditionalPreferencesResponse> =
        """mutation {
            updateAdditionalPreferences(input: ${"\"\"\"${preferences.escapeGraphQlBlockString()}\"\"\""}) {
              additionalPreferences
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.updateAdditionalPreferences(queryString) }

    /**
     * Replaces the aspiration list with the given one in a single mutation.
     */
    suspend fun saveCareerAspirations(
        aspirations: List<CareerAspiration>,
    ): Either<Throwable, SaveCareerAspirationsResponse> {
        // Each aspiration's string form is inserted unquoted as an enum literal, for example {
        // careerAspiration: X }.
        val aspirationsString = aspirations.joinToString(separator = ",") { aspiration ->
            """{ careerAspiration: $aspiration }"""
        }
        return """mutation {
            saveCareerAspirations(input: {
              careerAspirations: [$aspirationsString]
            }) {
              careerAspirations {
                careerAspiration
              }
            }
        }"""
            .queryString()
            .let { jobProfileService.saveCareerAspirations(it) }
    }

    /**
     * Lists the profile's languages with id, level and name.
     */
    suspend fun getProfileLanguages(): Either<Throwable, LanguagesList> = """{
            languages {
              id
              level
              name
            }
        }"""
        .queryString()
        .let { jobProfileService.getProfileLanguages(it) }

    /**
     * The name is escaped and quoted and the level is unquoted; add, update and remove all go
     * through the service's manageProfileLanguage and return a LanguageItem.
     */
    suspend fun addProfileLanguage(languageItem: LanguageItem): Either<Throwable, LanguageItem> = """mutation {
            addLanguage(input: {
              name: "${languageItem.name?.escapeGraphQlString()}",
              level: ${languageItem.level}
            }) {
              id
              name
              level
            }
        }"""
        .queryString()
        .let { jobProfileService.manageProfileLanguage(it) }

    /**
     * The language id is quoted as a string here, unlike link and employment ids, which are sent
     * unquoted.
     */
    suspend fun updateProfileLanguage(languageItem: LanguageItem): Either<Throwable, LanguageItem> = """mutation {
            updateLanguage(input: {
              id: "${languageItem.id}",
              name: "${languageItem.name?.escapeGraphQlString()}",
              level: ${languageItem.level}
            }) {
              id
              name
              level
            }
        }"""
        .queryString()
        .let { jobProfileService.manageProfileLanguage(it) }

    /**
     * Only the id is sent; the response selects the removed language's id, name and level.
     */
    suspend fun deleteLanguage(languageItem: LanguageItem): Either<Throwable, LanguageItem> = """mutation {
            removeLanguage(id: "${languageItem.id}") {
              id
              name
              level
            }
        }"""
        .queryString()
        .let { jobProfileService.manageProfileLanguage(it) }

    /**
     * Takes no arguments and selects the name and email in the response.
     */
    suspend fun deleteProfile(): Either<Throwable, DeleteProfileResult> = """mutation {
            deleteProfile {
              name
              email
            }
        }"""
        .queryString()
        .let { jobProfileService.deleteProfile(it) }

    /**
     * The file id is quoted as a string, and the response selects the file's category, content
     * type and name.
     */
    suspend fun deleteFile(
        fileId: String,
    ): Either<Throwable, DeleteFile> = """mutation {
            deleteFile(id: "$fileId") {
              category
              contentType
              fileName
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.deleteFile(queryString) }

    /**
     * The salary is addressed by its employment's id (employmentId), and only the salary id is
     * selected back.
     */
    suspend fun deleteEmploymentSalary(
        id: Long,
    ): Either<Throwable, DeleteEmploymentSalaryResponse> = """mutation {
            deleteEmploymentSalary(employmentId: $id) {
              id
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.deleteEmploymentSalary(queryString) }

    /**
     * Puts two mutation fields in one document; GraphQL runs top-level mutation fields one after
     * another, so roles are saved before role types. The single role type is wrapped in a
     * one-element list.
     */
    suspend fun savePreferredRolesAndTypes(
        preferredRoles: List<String>,
        preferredRoleType: EmploymentType
    ): Either<Throwable, SavePreferredRolesAndTypesResponse> {
        // Each role title becomes { title: "…" }, and the entries are joined with ", ".
        val rolesString = preferredRoles.joinToString(separator = ", ") { """{ title: "${it.escapeGraphQlString()}" }""" }
        return """mutation {
            savePreferredRoles(input: { roles: [$rolesString] }) {
              preferredRoles { title }
            }
            savePreferredRoleTypes(input: { types: [{ type: $preferredRoleType }] }) {
              preferredRoleTypes { type }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.savePreferredRolesAndTypes(queryString) }
    }

    /**
     * Sends empty lists to both mutations in one document, clearing preferred roles and role types
     * through the same service call as savePreferredRolesAndTypes.
     */
    suspend fun deleteNextRole(): Either<Throwable, SavePreferredRolesAndTypesResponse> = """mutation {
            savePreferredRoles(input: { roles: [] }) {
              preferredRoles { title }
            }
            savePreferredRoleTypes(input: { types: [] }) {
              preferredRoleTypes { type }
            }
        }"""
        .queryString()
        .let { queryString -> jobProfileService.savePreferredRolesAndTypes(queryString) }

    /**
     * Reads every setting with its type and active flag.
     */
    suspend fun getProfileSettings(): Either<Throwable, ProfileSettings> = """{
        settings {
            isActive
            settingType
        }
    }"""
        .queryString()
        .let { queryString -> jobProfileService.getProfileSettings(queryString) }

    /**
     * Same id-and-name item shape as saveSkills, but sent to saveAcquiredSkills for skills the
     * user already has.
     */
    suspend fun saveAcquiredSkills(
        skills: List<ChipItem>,
    ): Either<Throwable, SaveAcquiredSkillsResponse> {
        val skillsString = skills.joinToString(separator = ",") { """{ id:${it.id}, name:"${it.name?.escapeGraphQlString()}" }""" }

        return """mutation {
            saveAcquiredSkills(input: { skills: [$skillsString] }) {
              acquiredSkills { id name }
            }
        }"""
            .queryString()
            .let { queryString -> jobProfileService.saveAcquiredSkills(queryString) }
    }

    /**
     * A null title or url is sent as an empty quoted string, and the response selects the full
     * links list.
     */
    suspend fun addLink(
        title: String?,
        url: String?
    ): Either<Throwable, AddLinkResponse> = """mutation {
            addLink(input: {
              title: "${title.orEmpty().escapeGraphQlString()}",
              url: "${url.orEmpty().escapeGraphQlString()}"
            }) {
              links { id title url }
            }
        }"""
        .queryString()
        .let { jobProfileService.addLink(it) }

    /**
     * A partial update where only title and url values that are non-null are sent; for example
     * updateLink(5, title = "Blog") renders input: { id: 5, title: "Blog" }.
     */
    suspend fun updateLink(
        id: Long?,
        title: String? = null,
        url: String? = null
    ): Either<Throwable, UpdateLinkResponse> {
        // The id is always the first fragment; a null id renders as the text null.
        val included = mutableListOf<String>()
        included += "id: $id"
        // A null title or url is skipped rather than sent as a blank or null value.
        title?.also { included += "title: \"${it.escapeGraphQlString()}\"" }
        url?.also { included += "url: \"${it.escapeGraphQlString()}\"" }

        return """mutation {
            updateLink(input: { ${included.joinToString(", ")} }) {
              links { id title url }
            }
        }"""
            .queryString()
            .let { jobProfileService.updateLink(it) }
    }

    /**
     * Removes a link by its numeric id and selects the links list in the response.
     */
    suspend fun removeLink(id: Long): Either<Throwable, RemoveLinkResponse> = """mutation {
            removeLink(id: $id) {
              links { id title url }
            }
        }"""
        .queryString()
        .let { jobProfileService.removeLink(it) }

    /**
     * Name, description and issuer become empty quoted strings when null, while a null issued date
     * is sent as the GraphQL null literal.
     */
    suspend fun addCourseOrCertification(
        name: String?,
        description: String?,
        issuer: String?,
        issued: String?
    ): Either<Throwable, AddCourseOrCertificationResponse> = """mutation {
            addCourseOrCertification(input: {
              name: "${name.orEmpty().escapeGraphQlString()}",
              description: "${description.orEmpty().escapeGraphQlString()}",
              issuer: "${issuer.orEmpty().escapeGraphQlString()}",
              issued: ${issued?.let { "\"$it\"" } ?: "null"}
            }) {
              coursesAndCertifications { id name description issuer issued }
            }
        }"""
        .queryString()
        .let { jobProfileService.addCourseOrCertification(it) }

    /**
     * Partial update like updateLink; the String id is inserted unquoted, so an id of "12" renders
     * as id: 12.
     */
    suspend fun updateCourseOrCertification(
        id: String?,
        name: String? = null,
        description: String? = null,
        issuer: String? = null,
        issued: String? = null
    ): Either<Throwable, UpdateCourseOrCertificationResponse> {
        // The id fragment comes first, and each optional value is added only when it is non-null.
        val included = mutableListOf<String>()
        included += "id: $id"
        name?.also { included += "name: \"${it.escapeGraphQlString()}\"" }
        description?.also { included += "description: \"${it.escapeGraphQlString()}\"" }
        issuer?.also { included += "issuer: \"${it.escapeGraphQlString()}\"" }
        // The issued date is quoted as given and only added when provided.
        issued?.also { included += "issued: \"$it\"" }

        // Fragments are joined with ", " on one line inside the input object.
        return """mutation {
            updateCourseOrCertification(input: { ${included.joinToString(", ")} }) {
              coursesAndCertifications { id name description issuer issued }
            }
        }"""
            .queryString()
            .let { jobProfileService.updateCourseOrCertification(it) }
    }

    /**
     * The String id is inserted without quotes, matching updateCourseOrCertification.
     */
    suspend fun removeCourseOrCertification(id: String): Either<Throwable, RemoveCourseOrCertificationResponse> = """mutation {
        removeCourseOrCertification(id: $id) {
          coursesAndCertifications { id name description issuer issued }
        }
    }"""
        .queryString()
        .let { jobProfileService.removeCourseOrCertification(it) }

    /**
     * Holds the JSON key that queryString uses to wrap each GraphQL document.
     */
    companion object {
        const val QUERY_KEY = "query"
    }
}
