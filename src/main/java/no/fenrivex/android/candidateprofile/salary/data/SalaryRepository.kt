/*
 * Passes the salary calls through to SalaryService, reshaping only arguments and results; failures
 * stay unchanged in the Either's Left.
 */
package no.fenrivex.android.candidateprofile.salary.data

import arrow.core.Either

/** The salary comparison's calls to the gateway. */
class SalaryRepository(private val salaryService: SalaryService) {
    /**
     * Only the titles list of the response is returned.
     */
    suspend fun getJobTitleSuggestions(title: String): Either<Throwable, List<String>> =
        salaryService.getJobTitleSuggestions(title).map { it.titles }

    suspend fun saveStructuredTitle(id: Long, structuredTitle: String): Either<Throwable, StructuredTitle> =
        salaryService.saveStructuredTitle(id, StructuredTitle(structuredTitle))

    /**
     * The filters go out as one comma-joined query value: ["A", "B"] becomes "A,B", and an empty
     * list becomes an empty string.
     */
    suspend fun getSalaryComparison(employmentId: Long, title: String?, filters: List<String>): Either<Throwable, SalaryComparison> =
        salaryService.getSalaryComparison(employmentId, title, filters.joinToString(","))

    suspend fun saveSalary(id: Long, salary: SalaryInput): Either<Throwable, SalaryInput> = salaryService.saveSalary(id, salary)

    /**
     * The gender is wrapped in SalaryGender to form the request body.
     */
    suspend fun saveGender(gender: Gender): Either<Throwable, SalaryGender> = salaryService.saveGender(SalaryGender(gender))
}
