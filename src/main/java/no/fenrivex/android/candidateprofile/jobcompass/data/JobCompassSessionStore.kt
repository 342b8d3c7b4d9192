package no.fenrivex.android.candidateprofile.jobcompass.data

/** The answers of one run through the compass, kept between its steps (one per Koin container). */
class JobCompassSessionStore {
    var openness: JobCompassOpenness? = null
    var aspirations: Set<JobCompassAspiration> = emptySet()
    var suggestedRoles: List<JobCompassSuggestedRole> = emptyList()

    @JvmName("replaceSuggestedRoles")
    fun setSuggestedRoles(roles: List<JobCompassSuggestedRole>) {
        suggestedRoles = roles
    }

    fun clear() {
        openness = null
        aspirations = emptySet()
        suggestedRoles = emptyList()
    }
}
