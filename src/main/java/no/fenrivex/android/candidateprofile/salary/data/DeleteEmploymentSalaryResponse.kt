package no.fenrivex.android.candidateprofile.salary.data

import no.fenrivex.android.candidateprofile.data.EmploymentSalary

/** The job profile's answer to deleteEmploymentSalary: the salary that was removed. */
data class DeleteEmploymentSalaryResponse(val data: Data? = null) {
    data class Data(val deleteEmploymentSalary: EmploymentSalary? = null)
}
