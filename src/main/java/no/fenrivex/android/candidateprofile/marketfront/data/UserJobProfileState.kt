package no.fenrivex.android.candidateprofile.marketfront.data

/** What the job market front knows of the user's job profile: none, or the parts it shows. */
sealed interface UserJobProfileState {
    data object NoJobProfile : UserJobProfileState

    data class ExistingJobProfile(
        val title: String,
        val position: String,
        val jobLocation: String,
        val workExperience: Int?,
        val workExperienceYears: Int?,
        val roles: List<RecommendedRoleTab>,
        val locations: List<String>,
    ) : UserJobProfileState

    /** A preferred role the recommendations can be shown for. */
    data class RecommendedRoleTab(val id: String, val title: String)
}
