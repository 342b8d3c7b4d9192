/*
 * Writes GraphQL documents for the job profile's onboarding as strings and sends each one through
 * OnboardingService, returning its Either unchanged. Each method builds its document, wraps it
 * with queryString into the JSON body and makes one service call; nothing is cached or shared
 * between calls. User text goes through literal, so it is quoted and escaped, while numbers,
 * booleans and enum values are written into the document without quotes.
 */
package no.fenrivex.android.candidateprofile.onboarding.data

import arrow.core.Either
import no.fenrivex.android.candidateprofile.data.AddEducation
import no.fenrivex.android.candidateprofile.data.AddEmployment
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EducationLevelData
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.PersonalDetailsResponse
import no.fenrivex.android.candidateprofile.data.ProfileSettings
import no.fenrivex.android.candidateprofile.data.SavePreferredLocations
import no.fenrivex.android.candidateprofile.data.SavePreferredSkills
import no.fenrivex.android.candidateprofile.data.SavePreferredRolesAndTypesResponse
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.data.UpdateProfileStatusResult
import no.fenrivex.android.candidateprofile.data.UpdateSettings
import no.fenrivex.android.candidateprofile.data.UpdateWorkSituationResponse
import no.fenrivex.android.candidateprofile.data.WorkSituation
import org.json.JSONObject

/** The onboarding's GraphQL documents, sent as {"query": ...} through OnboardingService. */
class OnboardingRepository(private val onboardingService: OnboardingService) {

    /**
     * Wraps a document as {"query": document}; JSONObject escapes the document's quotes and line
     * breaks, so the multi-line templates below can be sent as they stand.
     */
    private fun String.queryString(): String = JSONObject().put("query", this).toString()

    /** A GraphQL string literal of [value] (JSON's quoting is valid GraphQL). */
    private fun literal(value: String?): String = JSONObject.quote(value.orEmpty())

    /**
     * Reads the whole profile in one request: personal details, employments with their salary,
     * preferred roles, role types and locations, and the profile status.
     */
    suspend fun getProfileData(): Either<Throwable, JobProfileDetails> = """{
            profile {
              name
              email
              phoneNumber
              employments {
                id
                title
                company
                isCurrent
                salary { experienceInYears amount(output: COMPARABLE) { total } }
              }
              preferredRoles { id title }
              preferredRoleTypes { type }
              preferredLocations { name }
              profileStatus { id name }
            }
        }""".queryString().let { onboardingService.getJobProfile(it) }

    /**
     * Each setting comes back with its type and whether it is active.
     */
    suspend fun getProfileSettings(): Either<Throwable, ProfileSettings> =
        "{ settings { isActive settingType } }".queryString().let { onboardingService.getProfileSettings(it) }

    /**
     * A null argument goes through literal as an empty string, not as GraphQL null; for example, a
     * null phone gives phoneNumber: "".
     */
    suspend fun savePersonalDetails(fullName: String?, email: String?, phone: String?): Either<Throwable, PersonalDetailsResponse> =
        """mutation {
            savePersonalDetails(input: { name: ${literal(fullName)}, email: ${literal(email)}, phoneNumber: ${literal(phone)} }) {
              name
              email
              phoneNumber
            }
        }""".queryString().let { onboardingService.savePersonalDetails(it) }

    /**
     * The situation's enum name is written unquoted as a GraphQL enum value, and the reply carries
     * the resulting profile status.
     */
    suspend fun updateWorkSituation(workSituation: WorkSituation): Either<Throwable, UpdateWorkSituationResponse> =
        "mutation { updateWorkSituation(input: ${workSituation.name}) { profileStatus { id name } } }"
            .queryString().let { onboardingService.updateWorkSituation(it) }

    /** Makes the profile active (status 2), as the job profile's own activation does. */
    suspend fun activateProfile(): Either<Throwable, UpdateProfileStatusResult> =
        "mutation { updateProfileStatus(statusId: 2) { profileStatus { id name } } }"
            .queryString().let { onboardingService.updateProfileStatus(it) }

    /** The next role: its titles and its one type, saved together. */
    suspend fun savePreferredRolesAndTypes(roles: List<String>, type: EmploymentType): Either<Throwable, SavePreferredRolesAndTypesResponse> =
        """mutation {
            savePreferredRoles(input: { roles: [${roles.joinToString(", ") { "{ title: ${literal(it)} }" }}] }) { preferredRoles { title } }
            savePreferredRoleTypes(input: { types: [{ type: $type }] }) { preferredRoleTypes { type } }
        }""".queryString().let { onboardingService.savePreferredRolesAndTypes(it) }

    /**
     * Each chip's name is quoted and joined, so two chips named A and B give [{ name: "A" },{
     * name: "B" }]; an empty list sends [].
     */
    suspend fun saveLocations(locations: List<ChipItem>): Either<Throwable, SavePreferredLocations> =
        """mutation {
            savePreferredLocations(input: { locations: [${locations.joinToString(",") { "{ name: ${literal(it.name)} }" }}] }) { preferredLocations { name } }
        }""".queryString().let { onboardingService.saveLocations(it) }

    /** Turns the recommendation e-mail (the weekly digest) on or off. */
    suspend fun updateEmailToggle(isToggled: Boolean): Either<Throwable, UpdateSettings> =
        "mutation { saveSetting(setting: { isActive: $isToggled, settingType: ${SettingType.RECOMMENDATION_EMAIL} }) { settingType isActive } }"
            .queryString().let { onboardingService.updateEmailSetting(it) }

    /** The user's current employment, as the employment step gives it; the sector is left out when none is picked. */
    suspend fun addEmployment(title: String, company: String, sector: EmploymentSector?): Either<Throwable, AddEmployment> =
        """mutation {
            addEmployment(input: { title: ${literal(title)}, company: ${literal(company)}, isCurrent: true${sector?.let { ", sector: $it" }.orEmpty()} }) {
              employments { id title company sector isCurrent }
            }
        }""".queryString().let { onboardingService.addEmployment(it) }

    /**
     * Lists the education levels by id and name.
     */
    suspend fun getEducationLevels(): Either<Throwable, EducationLevelData> =
        "{ educationLevels { id name } }".queryString().let { onboardingService.getEducationLevels(it) }

    /** The user's last education: school, study and level (left out when none is picked). */
    suspend fun addEducation(school: String, degree: String, levelId: Int?): Either<Throwable, AddEducation> =
        """mutation {
            addEducation(input: { school: ${literal(school)}, degree: ${literal(degree)}${levelId?.let { ", levelId: $it" }.orEmpty()} }) {
              educations { id school degree level { id name } }
            }
        }""".queryString().let { onboardingService.addEducation(it) }

    /** The skills the user has, all sent at once. */
    suspend fun saveSkills(skills: List<ChipItem>): Either<Throwable, SavePreferredSkills> =
        """mutation {
            savePreferredSkills(input: { skills: [${skills.joinToString(",") { "{ id: ${it.id}, name: ${literal(it.name)} }" }}] }) { preferredSkills { id name } }
        }""".queryString().let { onboardingService.saveSkills(it) }
}
