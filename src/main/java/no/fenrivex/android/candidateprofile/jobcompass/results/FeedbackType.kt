/*
 * Two-valued feedback kinds, either positive or negative, for job compass results.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

enum class FeedbackType {
    POSITIVE,
    NEGATIVE,
}
