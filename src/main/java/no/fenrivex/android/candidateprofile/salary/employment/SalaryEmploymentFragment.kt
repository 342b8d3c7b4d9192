package no.fenrivex.android.candidateprofile.salary.employment

import androidx.fragment.app.Fragment

/**
 * The destination salary_employment of the salary_employment_graph nav graph, reached by
 * RootGraphDirections.toSalaryEmployment. Only its navigation entry is here: its view SalaryEmploymentView
 * stays out of the build.
 */
class SalaryEmploymentFragment : Fragment()
