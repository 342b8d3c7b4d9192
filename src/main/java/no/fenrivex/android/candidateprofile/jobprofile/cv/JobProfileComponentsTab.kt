package no.fenrivex.android.candidateprofile.jobprofile.cv

/** The tabs of the job profile components screen. */
enum class JobProfileComponentsTab {
    CV,
    NEXT_ROLE,
}
