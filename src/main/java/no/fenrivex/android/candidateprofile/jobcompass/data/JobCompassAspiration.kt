package no.fenrivex.android.candidateprofile.jobcompass.data

import no.fenrivex.android.candidateprofile.data.CareerAspiration

/** What the user wants from the next job, the answers of the compass's aspirations step. */
enum class JobCompassAspiration {
    HIGHER_SALARY,
    LEADERSHIP,
    PERSONAL_GROWTH,
    RELEVANT_STUDIES,
    TRY_NEW_INDUSTRY,
    TRY_NEW_ROLE,
    UNCERTAIN,
    WORK_LIFE_BALANCE,
}

/** The job profile's career aspiration of the same name. */
fun JobCompassAspiration.toCareerAspiration(): CareerAspiration = CareerAspiration.valueOf(name)
