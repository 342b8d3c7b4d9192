package no.fenrivex.android.candidateprofile.salary.info

import androidx.fragment.app.Fragment

/**
 * The destination salary_info of the salary_info_graph nav graph, reached by RootGraphDirections.toSalaryInfo.
 * Only its navigation entry is here: the tree holds no view of the salary info page.
 */
class SalaryInfoFragment : Fragment()
