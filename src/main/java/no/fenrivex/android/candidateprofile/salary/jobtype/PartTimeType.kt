package no.fenrivex.android.candidateprofile.salary.jobtype

/** How a part-time salary is given: for the year, or by the hour (which the comparison does not take). */
enum class PartTimeType {
    ANNUAL_PAY,
    HOURLY_PAY,
}
