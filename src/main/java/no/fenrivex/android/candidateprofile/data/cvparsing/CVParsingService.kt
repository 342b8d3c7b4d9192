package no.fenrivex.android.candidateprofile.data.cvparsing

import arrow.core.Either
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** A CV parsing job and its status (PROCESSING, DONE or FAILED). */
data class CVParsingJob(val id: String? = null, val status: String? = null)

/** The job profile's CV parsing (JOB-PROFILE): a file in, a job whose end fills the signed-in user's profile. */
interface CVParsingService {
    @POST("/cv-parsing")
    @Headers("FINN-GW-Service: JOB-PROFILE")
    suspend fun uploadCV(@Query("fileName") fileName: String, @Body file: RequestBody): Either<Throwable, CVParsingJob>

    @GET("/cv-parsing/{id}")
    @Headers("FINN-GW-Service: JOB-PROFILE")
    suspend fun getCVParsingStatus(@Path("id") id: String): Either<Throwable, CVParsingJob>
}
