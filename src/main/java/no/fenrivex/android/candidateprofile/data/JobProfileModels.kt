/*
 * Defines the job profile's data: domain types such as the profile and its employments,
 * educations, salaries, languages, links, courses and files; enums for closed value sets; and one
 * wrapper type per GraphQL operation whose single data field holds that operation's result. The
 * service decodes each answer into its wrapper, so callers read data, then the operation field,
 * then the domain type, with a null check at each step. Enums that carry readable text are parsed
 * by a from function that matches either that text or the constant name, and the profile adds
 * getters for the current and first employment and the name to greet.
 */
package no.fenrivex.android.candidateprofile.data

/*
 * The job profile's GraphQL answers, as the repository's queries select them: each answer is
 * {"data": {<operation>: ...}}, and each field is null when the query did not select it.
 */

data class ChipItem(val name: String? = null, val id: Long? = null, val label: String? = null)

/**
 * One education level; EducationLevelData lists all of them, and Education.level holds the chosen
 * one.
 */
data class EducationLevels(val id: Int? = null, val name: String? = null)

/**
 * One education entry; from and to stay text as the service sends them, and no date parsing
 * happens here.
 */
data class Education(
    val id: Int? = null,
    val level: EducationLevels? = null,
    val school: String? = null,
    val degree: String? = null,
    val from: String? = null,
    val to: String? = null,
    val isCurrent: Boolean? = null,
)

/**
 * Three separate figures as sent; nothing in this code derives total from base and variable.
 */
data class SalaryAmount(val base: Int? = null, val variable: Int? = null, val total: Int? = null)

/**
 * The salary of one employment, reached through LastEmployment.salary; its id is separate from the
 * employment's id.
 */
data class EmploymentSalary(
    val id: Long? = null,
    val leadershipResponsibility: Boolean? = null,
    val experienceInYears: Int? = null,
    val hoursPerWeek: Int? = null,
    val amount: SalaryAmount? = null,
)

/**
 * Used for every entry of Profile.employments, not only the last; skills reuse ChipItem and salary
 * nests EmploymentSalary.
 */
data class LastEmployment(
    val id: Long? = null,
    val title: String? = null,
    val structuredTitle: String? = null,
    val company: String? = null,
    val location: String? = null,
    val description: String? = null,
    val type: EmploymentType? = null,
    val sector: EmploymentSector? = null,
    val from: String? = null,
    val to: String? = null,
    val isCurrent: Boolean? = null,
    val skills: List<ChipItem>? = null,
    val salary: EmploymentSalary? = null,
)

/**
 * Each type pairs its constant with readable text; nextRoleSubset leaves out TEMPORARY and
 * INTERNSHIP.
 */
enum class EmploymentType(val value: String) {
    FULL_TIME("Full time"),
    PART_TIME("Part time"),
    TEMPORARY("Temporary"),
    FREELANCE("Freelance"),
    INTERNSHIP("Internship"),
    ;

    companion object {
        /** The old name of the full-time type. */
        @JvmField val FullTime = FULL_TIME

        /**
         * Matching is exact and case-sensitive: from("Part time") and from("PART_TIME") both give
         * PART_TIME, while from("part time") gives null.
         */
        fun from(value: String): EmploymentType? = entries.firstOrNull { it.value == value || it.name == value }

        /** The types a next role can have. */
        fun nextRoleSubset(): List<EmploymentType> = listOf(FULL_TIME, PART_TIME, FREELANCE)
    }
}

/**
 * Has no readable text, unlike the typed enums around it, and no from function.
 */
enum class EmploymentSector { PRIVATE, CENTRAL_GOVERNMENT, LOCAL_GOVERNMENT }

/**
 * Each level pairs its constant with readable text; UNKNOWN also serves as the fallback of from.
 */
enum class LanguageLevel(val value: String) {
    BEGINNER("Beginner"),
    GOOD("Good"),
    ADVANCED("Advanced"),
    NATIVE("Native"),
    UNKNOWN("Unknown"),
    ;

    companion object {
        /** The old name of the good level. */
        @JvmField val A = GOOD

        /**
         * Unlike EmploymentType.from, this never returns null: from("Native") gives NATIVE, and an
         * unmatched text such as "Fluent" gives UNKNOWN.
         */
        fun from(value: String): LanguageLevel = entries.firstOrNull { it.value == value || it.name == value } ?: UNKNOWN
    }
}

/**
 * A language on the profile with its level; its id is a String, where employments and links use
 * Long ids.
 */
data class LanguageItem(val id: String? = null, val level: LanguageLevel? = null, val name: String? = null)

/**
 * A link on the profile; AddLinkResponse, UpdateLinkResponse and RemoveLinkResponse return lists
 * of these.
 */
data class LinkItem(val id: Long? = null, val title: String? = null, val url: String? = null)

/**
 * A course or certification; issued stays text as sent.
 */
data class CourseOrCertification(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val issuer: String? = null,
    val issued: String? = null,
)

/**
 * The fields Completeness.missingFields can name.
 */
enum class ProfileField { BIO, EDUCATION, EMPLOYMENT, LANGUAGE, PREFERRED_LOCATION, PREFERRED_ROLE, PREFERRED_ROLE_TYPE, PREFERRED_SKILL, SALARY }

/**
 * Percentage and missing fields come from the service; nothing here computes them.
 */
data class Completeness(val percentage: Int? = null, val missingFields: List<ProfileField>? = null)

data class PreferredRole(val id: String? = null, val title: String? = null)

/**
 * A preferred kind of role, reusing EmploymentType; EmploymentType.nextRoleSubset gives the types
 * a next role can have.
 */
data class PreferredRoleType(val id: String? = null, val type: EmploymentType? = null)

data class PreferredLocation(val name: String? = null)

/**
 * The profile's status; UpdateProfileStatusResult wraps it in ProfileStatusItem.
 */
data class ProfileStatus(val id: Int? = null, val name: String? = null)

enum class CareerAspiration { HIGHER_SALARY, LEADERSHIP, PERSONAL_GROWTH, RELEVANT_STUDIES, TRY_NEW_INDUSTRY, TRY_NEW_ROLE, UNCERTAIN, WORK_LIFE_BALANCE }

enum class JobSeekingStatus { ACTIVELY_SEEKING, CONSIDERING_CHANGE, OPEN_TO_RIGHT, NOT_LOOKING, UNCERTAIN }

/**
 * Each aspiration is wrapped in an object, so a list of aspirations is a list of these rather than
 * of bare enum values.
 */
data class CareerAspirationItem(val careerAspiration: CareerAspiration? = null)

/**
 * The shape of getJobProfile's answer and of the profiles that updateWorkSituation and
 * deleteProfile return; code that reads a field needs it in the query, since a field left out
 * decodes to null just as an unset one does.
 */
data class Profile(
    val bio: String? = null,
    val additionalPreferences: String? = null,
    val careerAspirations: List<CareerAspirationItem>? = null,
    val educations: List<Education>? = null,
    val email: String? = null,
    val acquiredSkills: List<ChipItem>? = null,
    val coursesAndCertifications: List<CourseOrCertification>? = null,
    val jobSeekingStatus: JobSeekingStatus? = null,
    val links: List<LinkItem>? = null,
    val employments: List<LastEmployment>? = null,
    val name: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val completeness: Completeness? = null,
    val preferredRoles: List<PreferredRole>? = null,
    val preferredRoleTypes: List<PreferredRoleType>? = null,
    val preferredSkills: List<ChipItem>? = null,
    val preferredLocations: List<PreferredLocation>? = null,
    val profileStatus: ProfileStatus? = null,
) {
    /** The employment the user is in now, if any. */
    val currentEmploymentOrNull: LastEmployment? get() = employments?.firstOrNull { it.isCurrent == true }
    /**
     * The first entry as sent, current or not; both getters give null when employments is null or
     * empty. For [A (isCurrent false), B (isCurrent true)], this gives A and
     * currentEmploymentOrNull gives B.
     */
    val firstEmploymentOrNull: LastEmployment? get() = employments?.firstOrNull()
    /** The name the job profile page greets: the full name, else the first and last names. */
    val displayName: String get() = name ?: listOfNotNull(firstName, lastName).joinToString(" ")
}

/**
 * The single setting kind declared here.
 */
enum class SettingType { RECOMMENDATION_EMAIL }

/**
 * One setting and whether it is on; updateEmailSetting returns one and getProfileSettings a list.
 */
data class Settings(val settingType: SettingType? = null, val isActive: Boolean? = null)

/**
 * Returned in a list by getFileMetadata and singly by deleteFile.
 */
data class FileMetadata(val id: String? = null, val fileName: String? = null, val category: String? = null, val contentType: String? = null)

/**
 * Where and how to send a file: createUploadUrl and createDownloadUrl both answer with one.
 */
data class FileUrl(val url: String? = null, val method: String? = null, val headers: String? = null) {
    /** The headers to send with the file, from the JSON object the service gives as text. */
    val headersMap: Map<String, String>
        get() = headers?.let { text ->
            val json = org.json.JSONObject(text)
            // Text that is not a JSON object makes the JSONObject constructor throw JSONException,
            // which this getter lets through; null headers give an empty map. Being a getter, it
            // parses the text again on every read.
            json.keys().asSequence().associateWith { json.getString(it) }
        } ?: emptyMap()
}

/**
 * Each holds what one operation returns under its result field; the field names match the JSON
 * keys they are decoded from.
 */
data class Employments(val employments: List<LastEmployment>? = null)
data class Educations(val educations: List<Education>? = null)
data class Links(val links: List<LinkItem>? = null)
data class CoursesAndCertifications(val coursesAndCertifications: List<CourseOrCertification>? = null)
data class PersonalDetails(val name: String? = null, val email: String? = null, val phoneNumber: String? = null)
data class Bio(val bio: String? = null)
data class EmploymentTitle(val title: String? = null, val company: String? = null)
data class EducationLevelItem(val level: EducationLevels? = null)
data class EducationSchool(val school: String? = null, val degree: String? = null)
data class ProfileStatusItem(val profileStatus: ProfileStatus? = null)
data class PreferredSkills(val preferredSkills: List<ChipItem>? = null)
data class PreferredLocations(val preferredLocations: List<PreferredLocation>? = null)
data class AcquiredSkills(val acquiredSkills: List<ChipItem>? = null)
data class PreferredRoles(val preferredRoles: List<PreferredRole>? = null)
data class PreferredRoleTypes(val preferredRoleTypes: List<PreferredRoleType>? = null)
data class JobSeekingStatusItem(val jobSeekingStatus: JobSeekingStatus? = null)
data class AdditionalPreferences(val additionalPreferences: String? = null)
data class CareerAspirations(val careerAspirations: List<CareerAspirationItem>? = null)

/**
 * One wrapper per operation: data holds a single field named after the operation's result, such as
 * profile for getJobProfile and updateBio for updateBio.
 */
data class JobProfileDetails(val data: Data? = null) { data class Data(val profile: Profile? = null) }
data class PersonalDetailsResponse(val data: Data? = null) { data class Data(val savePersonalDetails: PersonalDetails? = null) }
data class UpdateBioResponse(val data: Data? = null) { data class Data(val updateBio: Bio? = null) }
data class SaveEmploymentTitle(val data: Data? = null) { data class Data(val saveLastEmploymentTitle: EmploymentTitle? = null) }
data class SaveCompanyName(val data: Data? = null) { data class Data(val saveLastEmploymentCompany: EmploymentTitle? = null) }
data class LastEducationLevel(val data: Data? = null) { data class Data(val saveLastEducationLevel: EducationLevelItem? = null) }
data class EducationLevelData(val data: Data? = null) { data class Data(val educationLevels: List<EducationLevels>? = null) }
data class LastEducationSchool(val data: Data? = null) { data class Data(val saveLastEducationSchool: EducationSchool? = null) }
data class LastEducationDegree(val data: Data? = null) { data class Data(val saveLastEducationDegree: EducationSchool? = null) }
data class CreateFileUploadUrlResult(val data: Data? = null) { data class Data(val createUploadUrl: FileUrl? = null) }
data class CreateFileDownloadUrlResult(val data: Data? = null) { data class Data(val createDownloadUrl: FileUrl? = null) }
data class UpdateProfileStatusResult(val data: Data? = null) { data class Data(val updateProfileStatus: ProfileStatusItem? = null) }
data class Metadata(val data: Data? = null) { data class Data(val files: List<FileMetadata>? = null) }
data class AddEmployment(val data: Data? = null) { data class Data(val addEmployment: Employments? = null) }
data class UpdateEmployment(val data: Data? = null) { data class Data(val updateEmployment: Employments? = null) }
data class DeleteEmploymentResult(val data: Data? = null) { data class Data(val deleteEmployment: Employments? = null) }
data class UpdateEducation(val data: Data? = null) { data class Data(val updateEducation: Educations? = null) }
data class AddEducation(val data: Data? = null) { data class Data(val addEducation: Educations? = null) }
data class DeleteEducationResult(val data: Data? = null) { data class Data(val deleteEducation: Educations? = null) }
data class SavePreferredSkills(val data: Data? = null) { data class Data(val savePreferredSkills: PreferredSkills? = null) }
data class SavePreferredLocations(val data: Data? = null) { data class Data(val savePreferredLocations: PreferredLocations? = null) }
data class UpdateSettings(val data: Data? = null) { data class Data(val saveSetting: Settings? = null) }
data class UpdateJobSeekingStatusResponse(val data: Data? = null) { data class Data(val updateJobSeekingStatus: JobSeekingStatusItem? = null) }
data class UpdateAdditionalPreferencesResponse(val data: Data? = null) { data class Data(val updateAdditionalPreferences: AdditionalPreferences? = null) }
data class SaveCareerAspirationsResponse(val data: Data? = null) { data class Data(val saveCareerAspirations: CareerAspirations? = null) }
data class LanguagesList(val data: Data? = null) { data class Data(val languages: List<LanguageItem>? = null) }
data class DeleteProfileResult(val data: Data? = null) { data class Data(val deleteProfile: Profile? = null) }
data class DeleteFile(val data: Data? = null) { data class Data(val deleteFile: FileMetadata? = null) }
/**
 * The only wrapper whose data holds two results, savePreferredRoles and savePreferredRoleTypes, so
 * both come back from the one request.
 */
data class SavePreferredRolesAndTypesResponse(val data: Data? = null) {
    data class Data(val savePreferredRoles: PreferredRoles? = null, val savePreferredRoleTypes: PreferredRoleTypes? = null)
}
data class ProfileSettings(val data: Data? = null) { data class Data(val settings: List<Settings>? = null) }
data class SaveAcquiredSkillsResponse(val data: Data? = null) { data class Data(val saveAcquiredSkills: AcquiredSkills? = null) }
data class AddLinkResponse(val data: Data? = null) { data class Data(val addLink: Links? = null) }
data class UpdateLinkResponse(val data: Data? = null) { data class Data(val updateLink: Links? = null) }
data class RemoveLinkResponse(val data: Data? = null) { data class Data(val removeLink: Links? = null) }
data class AddCourseOrCertificationResponse(val data: Data? = null) { data class Data(val addCourseOrCertification: CoursesAndCertifications? = null) }
data class UpdateCourseOrCertificationResponse(val data: Data? = null) { data class Data(val updateCourseOrCertification: CoursesAndCertifications? = null) }
data class RemoveCourseOrCertificationResponse(val data: Data? = null) { data class Data(val removeCourseOrCertification: CoursesAndCertifications? = null) }

/** How the profile's salaries are given: COMPARABLE scales them to full time and a whole year. */
enum class SalaryOutputType { COMPARABLE, ACTUAL }

/** The autocomplete service's answer: the matching names. */
data class AutocompleteData(val items: List<String> = emptyList())

/**
 * Built without an id, a SkillItem has id 0, where the other models' ids default to null.
 */
data class SkillItem(val id: Long = 0, val name: String? = null)

/** The skill autocomplete and suggestion answers: skills with their ids. */
data class SkillsAutocomplete(val items: List<SkillItem> = emptyList())

/** Locations suggested before the user types anything. */
data class LocationsSuggestions(val items: List<String> = emptyList())

/** What the user does now, as the job profile's GraphQL schema names it. */
enum class WorkSituation { EMPLOYED, STUDENT, UNEMPLOYED }

/**
 * updateWorkSituation answers with a whole Profile, not a one-field holder.
 */
data class UpdateWorkSituationResponse(val data: Data? = null) { data class Data(val updateWorkSituation: Profile? = null) }
