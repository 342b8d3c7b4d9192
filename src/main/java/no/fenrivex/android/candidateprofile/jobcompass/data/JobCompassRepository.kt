/*
 * Provides job-compass operations over two profile repositories and a job-compass service,
 * returning Either values so failures arrive as Throwable results. Most methods forward to
 * JobProfileRepository after mapping compass types to profile types. Saving suggested roles first
 * reads the current onboarding profile, keeps roles that were not suggested, adds the selected
 * ones and caps the list before writing it back.
 */
package no.fenrivex.android.candidateprofile.jobcompass.data

import arrow.core.Either
import arrow.core.raise.either
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.SaveCareerAspirationsResponse
import no.fenrivex.android.candidateprofile.data.SavePreferredRolesAndTypesResponse
import no.fenrivex.android.candidateprofile.data.UpdateAdditionalPreferencesResponse
import no.fenrivex.android.candidateprofile.data.UpdateJobSeekingStatusResponse
import no.fenrivex.android.candidateprofile.data.UpdateSettings
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import org.json.JSONObject

public class JobCompassRepository(
    private val jobCompassService: JobCompassService,
    private val onboardingRepository: OnboardingRepository,
    private val jobProfileRepository: JobProfileRepository,
) {
    /**
     * A missing profile or field gives an empty string, not an error; only a failed fetch produces
     * Left.
     */
    public suspend fun getAdditionalPreferences(): Either<Throwable, String> =
        jobProfileRepository.getProfileData()
            .map { it.data?.profile?.additionalPreferences.orEmpty() }

    public suspend fun updateAdditionalPreferences(
        preferences: String,
    ): Either<Throwable, UpdateAdditionalPreferencesResponse?> =
        jobProfileRepository.updateAdditionalPreferences(preferences)

    public suspend fun updateJobSeekingStatus(
        openness: JobCompassOpenness,
    ): Either<Throwable, UpdateJobSeekingStatusResponse?> =
        jobProfileRepository.updateJobSeekingStatus(openness.toJobSeekingStatus())

    public suspend fun saveCareerAspirations(
        aspirations: Set<JobCompassAspiration>,
    ): Either<Throwable, SaveCareerAspirationsResponse> =
        jobProfileRepository.saveCareerAspirations(
            aspirations = aspirations.map { it.toCareerAspiration() },
        )

    public data class SaveSuggestedRolesResult(
        public val suggestedRoles: List<JobCompassSuggestedRole>,
        public val saveResponse: SavePreferredRolesAndTypesResponse?,
    )

    /**
     * Turns the weekly digest on by setting the onboarding email toggle to true.
     */
    public suspend fun enableWeeklyDigest(): Either<Throwable, UpdateSettings?> =
        onboardingRepository.updateEmailToggle(isToggled = true)

    /**
     * Inside either, bind short-circuits, so a failed profile fetch returns its Left and no result
     * is built.
     */
    private suspend fun fetchExistingProfileRoles(): Either<Throwable, ExistingProfileRoles> = either {
        val profileDetails = onboardingRepository.getProfileData().bind()

        val profile = profileDetails.data?.profile
        // Null and blank titles are dropped, so saving roles never writes them back.
        val existingRoleTitles = profile?.preferredRoles.orEmpty()
            .mapNotNull { it.title }
            .filter { it.isNotBlank() }

        // Only the first stored role type is kept; with none, FULL_TIME is used so a save always
        // has a type.
        val preferredRoleType = profile?.preferredRoleTypes?.firstOrNull()?.type ?: EmploymentType.FULL_TIME

        ExistingProfileRoles(
            titles = existingRoleTitles,
            preferredRoleType = preferredRoleType,
        )
    }

    public suspend fun saveSelectedSuggestedRoles(
        selectedSuggestedRoleTitles: List<String>,
        allSuggestedRoleTitles: List<String>,
    ): Either<Throwable, SavePreferredRolesAndTypesResponse?> = either {
        val existingProfileRoles = fetchExistingProfileRoles().bind()

        // Removing every suggested title drops suggestions the user deselected but keeps roles
        // they added themselves.
        val preservedExistingRoleTitles = existingProfileRoles.titles
            .filter { it !in allSuggestedRoleTitles }

        // Example: existing [A, S1], suggestions [S1, S2] and selected [S2] give [A, S2]; existing
        // roles are listed first, so they keep their places when the list is cut to MAX_ROLES.
        val combinedRoleTitles = (preservedExistingRoleTitles + selectedSuggestedRoleTitles)
            .distinct()
            .take(MAX_ROLES)

        jobProfileRepository.savePreferredRolesAndTypes(
            preferredRoles = combinedRoleTitles,
            preferredRoleType = existingProfileRoles.preferredRoleType,
        ).bind()
    }

    private data class ExistingProfileRoles(
        val titles: List<String>,
        val preferredRoleType: EmploymentType,
    )

    public suspend fun getSuggestedRoles(): Either<Throwable, JobCompassSuggestedRolesResponse> =
        jobCompassService.getSuggestedRoles(
            queryString(
                "query GetSuggestedRoles {\n    suggestedRoles {\n        title\n        description\n        skills\n        whyThisRole\n        semanticSearchQuery\n        score\n        salaryRange\n    }\n}",
            ),
        )

    public suspend fun getPreferredRoleTitles(): Either<Throwable, List<String>> =
        fetchExistingProfileRoles()
            .map { it.titles }

    /**
     * Builds a body like {"query": "..."}, and JSONObject escapes the newlines in the query text.
     */
    private fun queryString(query: String): String =
        JSONObject()
            .put(QUERY_KEY, query)
            .toString()

    public companion object {
        private const val QUERY_KEY = "query"
        private const val MAX_ROLES = 6
    }
}
