/*
 * Events the skills step sends, carrying the chips the user picked.
 */
package no.fenrivex.android.candidateprofile.jobcompass.skills

import no.fenrivex.android.candidateprofile.data.ChipItem

sealed class JobCompassSkillsEvent {
    data class Submit(val selectedSkills: List<ChipItem>) : JobCompassSkillsEvent()
}
