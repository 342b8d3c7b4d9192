package no.fenrivex.android.candidateprofile.salary.jobtype

/** Whether a salary comparison is for a full-time or a part-time job. */
enum class JobType {
    FULL_TIME,
    PART_TIME,
}
