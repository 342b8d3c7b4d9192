/*
 * Carries a sheet's preselected locations and suggestion query; both nullable.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import no.fenrivex.android.candidateprofile.data.ChipItem

data class PreferredLocationsState(
    val selectedLocations: List<ChipItem>?,
    val query: String?
)
