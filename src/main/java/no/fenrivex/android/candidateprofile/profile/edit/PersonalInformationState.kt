/*
 * Holds the editable name, email and phone, each of which may be null.
 */
package no.fenrivex.android.candidateprofile.profile.edit

data class PersonalInformationState(
    val fullName: String?,
    val email: String?,
    val phone: String?
)
