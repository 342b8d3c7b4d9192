/*
 * Holds one education entry for editing, with every field nullable.
 */
package no.fenrivex.android.candidateprofile.profile.edit

data class EducationInfoState(
        val id: Int?,
        val educationLevel: Int?,
        val school: String?,
        val specialisation: String?,
        val from: String?,
        val to: String?,
        val isCurrent: Boolean?
)
