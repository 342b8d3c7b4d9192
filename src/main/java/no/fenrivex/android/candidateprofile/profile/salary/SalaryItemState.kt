/*
 * Holds one salary entry's identifier, amount (zero by default) and two titles.
 */
package no.fenrivex.android.candidateprofile.profile.salary

data class SalaryItemState (
    val id: Long,
    val amount: Int = 0,
    val structuredTitle: String,
    val jobTitle: String
)
