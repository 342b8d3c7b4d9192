package no.fenrivex.android.candidateprofile.salary.data

import arrow.core.Either
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The structured (STYRK) job titles a title may be one of. */
data class JobTitleSuggestions(val titles: List<String> = emptyList())

data class StructuredTitle(val structuredTitle: String? = null)

data class SalaryGender(val gender: Gender? = null)

/** An employment's yearly salary as the salary info page gives it: base pay, bonus ([variable]), experience, extra responsibility. */
data class SalaryInput(
    val base: Int,
    val variable: Int,
    val experienceInYears: Int,
    val leadershipResponsibility: Boolean,
    val jobType: JobType,
)

/** The gateway's salary service (JOB-SALARY): the structured job titles, the salary comparison, what it is drawn for and the salary it compares. */
interface SalaryService {
    @GET("salary/job-title-suggestions")
    @Headers("FINN-GW-Service: JOB-SALARY")
    suspend fun getJobTitleSuggestions(@Query("title") title: String): Either<Throwable, JobTitleSuggestions>

    @PUT("salary/employments/{id}/structured-title")
    @Headers("FINN-GW-Service: JOB-SALARY")
    suspend fun saveStructuredTitle(@Path("id") id: Long, @Body title: StructuredTitle): Either<Throwable, StructuredTitle>

    /** [filters]: the sectors (EmploymentSector's names) and LEADERSHIP, comma-separated. */
    @GET("salary/comparison")
    @Headers("FINN-GW-Service: JOB-SALARY")
    suspend fun getSalaryComparison(
        @Query("employmentId") employmentId: Long,
        @Query("title") title: String?,
        @Query("filters") filters: String,
    ): Either<Throwable, SalaryComparison>

    @PUT("salary/employments/{id}/salary")
    @Headers("FINN-GW-Service: JOB-SALARY")
    suspend fun saveSalary(@Path("id") id: Long, @Body salary: SalaryInput): Either<Throwable, SalaryInput>

    @PUT("salary/gender")
    @Headers("FINN-GW-Service: JOB-SALARY")
    suspend fun saveGender(@Body gender: SalaryGender): Either<Throwable, SalaryGender>
}
