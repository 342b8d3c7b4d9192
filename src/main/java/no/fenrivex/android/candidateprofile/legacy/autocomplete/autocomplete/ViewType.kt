/*
 * Autocomplete kinds; the presenter picks its endpoint and the view its selection behaviour by
 * them.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete

enum class ViewType {
    JOB_TITLE,
    COMPANY,
    SCHOOL,
    SPECIALISATION,
    PREFERRED_SKILLS,
    PREFERRED_LOCATIONS,
    EMPLOYMENT_LOCATION,
    LANGUAGES
}
