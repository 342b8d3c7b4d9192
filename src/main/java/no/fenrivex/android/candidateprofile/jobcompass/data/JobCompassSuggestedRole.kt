package no.fenrivex.android.candidateprofile.jobcompass.data

/** A role the compass suggests from the profile: the fields that GetSuggestedRoles asks for. */
data class JobCompassSuggestedRole(
    val title: String? = null,
    val description: String? = null,
    val skills: List<String>? = null,
    val whyThisRole: String? = null,
    val semanticSearchQuery: String? = null,
    val score: Double? = null,
    val salaryRange: List<Int>? = null,
)

data class JobCompassSuggestedRolesResponse(val data: Data? = null) {
    data class Data(val suggestedRoles: List<JobCompassSuggestedRole>? = null)
}
