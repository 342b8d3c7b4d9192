package no.fenrivex.android.candidateprofile.data

import arrow.core.Either

/** What the user types, completed from the job attribute service by the kind of field. */
class AutoCompleteRepository(private val service: AutoCompleteService) {
    suspend fun getAutocompleteData(viewType: ViewType, query: String): Either<Throwable, AutocompleteData> =
        if (viewType == ViewType.PREFERRED_SKILLS) {
            service.getSkills(query).map { skills -> AutocompleteData(skills.items.mapNotNull { it.name }) }
        } else {
            service.getAutocomplete(viewType.path, query)
        }

    suspend fun getPreferredSkills(query: String): Either<Throwable, SkillsAutocomplete> = service.getSkills(query)

    suspend fun getSkillsSuggestions(jobTitle: String): Either<Throwable, SkillsAutocomplete> = service.getSkillsSuggestion(jobTitle)

    suspend fun getLocationsSuggestion(): Either<Throwable, LocationsSuggestions> = service.getLocationsSuggestion()
}

/** The fields that complete what the user types: the legacy autocomplete's kinds. */
typealias ViewType = no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType

/** The service path of each kind. */
private val ViewType.path: String
    get() = when (this) {
        ViewType.JOB_TITLE -> "job-title"
        ViewType.COMPANY -> "company"
        ViewType.EMPLOYMENT_LOCATION -> "location-world"
        ViewType.SCHOOL -> "school"
        ViewType.SPECIALISATION -> "study"
        ViewType.PREFERRED_SKILLS -> "skill"
        ViewType.PREFERRED_LOCATIONS -> "location"
        ViewType.LANGUAGES -> "language"
    }
