/*
 * Declares the Retrofit calls behind OnboardingRepository. Every method posts its body to the same
 * graphql path with the JOB-PROFILE gateway header and a JSON content type, and only the declared
 * result type differs. The body is a string that already holds the JSON {"query": ...} wrapper, so
 * these methods add nothing to the document. What is read or changed depends entirely on the
 * GraphQL text the repository passes in.
 */
package no.fenrivex.android.candidateprofile.onboarding.data

import arrow.core.Either
import no.fenrivex.android.candidateprofile.data.AddEducation
import no.fenrivex.android.candidateprofile.data.AddEmployment
import no.fenrivex.android.candidateprofile.data.EducationLevelData
import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.PersonalDetailsResponse
import no.fenrivex.android.candidateprofile.data.ProfileSettings
import no.fenrivex.android.candidateprofile.data.SavePreferredLocations
import no.fenrivex.android.candidateprofile.data.SavePreferredSkills
import no.fenrivex.android.candidateprofile.data.SavePreferredRolesAndTypesResponse
import no.fenrivex.android.candidateprofile.data.UpdateProfileStatusResult
import no.fenrivex.android.candidateprofile.data.UpdateSettings
import no.fenrivex.android.candidateprofile.data.UpdateWorkSituationResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The onboarding's calls to the job profile's GraphQL endpoint (JOB-PROFILE); OnboardingRepository builds the documents. */
interface OnboardingService {
    /**
     * Receives the full profile query from getProfileData.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getJobProfile(@Body body: String): Either<Throwable, JobProfileDetails>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getProfileSettings(@Body body: String): Either<Throwable, ProfileSettings>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun savePersonalDetails(@Body body: String): Either<Throwable, PersonalDetailsResponse>

    /**
     * Receives the work-situation mutation, with the situation already written into the document.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateWorkSituation(@Body body: String): Either<Throwable, UpdateWorkSituationResponse>

    /**
     * Receives the mutation from activateProfile; the status id is part of the document, not an
     * argument here.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateProfileStatus(@Body body: String): Either<Throwable, UpdateProfileStatusResult>

    /**
     * Receives the saveSetting mutation for the recommendation e-mail.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateEmailSetting(@Body body: String): Either<Throwable, UpdateSettings>

    /**
     * One body carries two mutations; GraphQL runs top-level mutation fields one after another, so
     * the roles are saved before the role type.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun savePreferredRolesAndTypes(@Body body: String): Either<Throwable, SavePreferredRolesAndTypesResponse>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveLocations(@Body body: String): Either<Throwable, SavePreferredLocations>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun addEmployment(@Body body: String): Either<Throwable, AddEmployment>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getEducationLevels(@Body body: String): Either<Throwable, EducationLevelData>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun addEducation(@Body body: String): Either<Throwable, AddEducation>

    /**
     * Receives every skill in one list from saveSkills.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveSkills(@Body body: String): Either<Throwable, SavePreferredSkills>
}
