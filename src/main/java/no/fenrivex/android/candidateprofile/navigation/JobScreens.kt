/*
 * Lists the navigation destinations of the job profile, job compass, onboarding and salary flows
 * as one sealed interface, so a when over JobScreens must handle every screen. Screens without
 * arguments are data objects, and screens with arguments are data classes. Data classes compare by
 * value, so two destinations with equal arguments are equal.
 */
package no.fenrivex.android.candidateprofile.navigation

import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType as SalaryJobType
import no.fenrivex.android.navigation.NavigationDestination

/** The job profile, job compass, onboarding and salary screens. */
sealed interface JobScreens : NavigationDestination {
    data object Education : JobScreens

    data object Employment : JobScreens

    data object Location : JobScreens

    data object Skills : JobScreens

    /**
     * Both flags default to false, so NextRole() is the same destination as NextRole(false,
     * false).
     */
    data class NextRole(val isOnboarding: Boolean = false, val showEditRoleDetailsButton: Boolean = false) : JobScreens

    data class WorkSituation(val isOnboarding: Boolean = false) : JobScreens

    data object EducationHistory : JobScreens

    data object JobHistory : JobScreens

    data object JobMarketFront : JobScreens

    data object JobCompassAspirations : JobScreens

    data object JobCompassEducation : JobScreens

    data object JobCompassEmployment : JobScreens

    data object JobCompassLanding : JobScreens

    data object JobCompassLocation : JobScreens

    data object JobCompassOpenness : JobScreens

    data object JobCompassPreferences : JobScreens

    data object JobCompassResults : JobScreens

    data object JobCompassSkills : JobScreens

    data object JobProfileCheck : JobScreens

    /**
     * lastEmployment defaults to null.
     */
    data class SalaryEmployment(val lastEmployment: LastEmployment? = null) : JobScreens

    data class JobTitleCheck(val structuredTitle: String?, val id: Long) : JobScreens

    data class JobType(val id: Long) : JobScreens

    /**
     * jobType is the salary JobType, imported as SalaryJobType because a bare JobType inside this
     * interface means the JobType destination above.
     */
    data class SalaryInfo(val id: Long, val jobType: SalaryJobType) : JobScreens

    data object SalaryLanding : JobScreens

    /**
     * id defaults to 0L when none is given.
     */
    data class SalaryResult(val id: Long = 0L) : JobScreens

    data object JobProfileSalary : JobScreens

    data object JobProfile : JobScreens

    data class JobProfileComponents(val defaultTab: JobProfileComponentsTab) : JobScreens

    data object ApplicationHistory : JobScreens
}
