/*
 * Six pairs of constants for the job profile onboarding steps, each pairing an id code with a step
 * name. The codes fit the objectId parameter of trackJobProfileOnboardingSteps, which prefixes
 * them with "job_profile:".
 */
package no.fenrivex.android.candidateprofile.common.tracking

const val JOB_PROFILE_WORK_SITUATION_ID = "job_pv73"
const val JOB_PROFILE_WORK_SITUATION_STEP = "Work situation"

const val JOB_PROFILE_EMPLOYMENT_ID = "job_pv74"
const val JOB_PROFILE_EMPLOYMENT = "Employment"

const val JOB_PROFILE_EDUCATION_ID = "job_pv75"
const val JOB_PROFILE_EDUCATION = "Education"

const val JOB_PROFILE_NEXT_ROLE_ID = "job_pv77"
const val JOB_PROFILE_NEXT_ROLE = "Next role"

const val JOB_PROFILE_LOCATION_ID = "job_pv78"
const val JOB_PROFILE_LOCATION = "Locations"

const val JOB_PROFILE_SKILLS_ID = "job_pv79"
const val JOB_PROFILE_SKILLS = "Skills"
