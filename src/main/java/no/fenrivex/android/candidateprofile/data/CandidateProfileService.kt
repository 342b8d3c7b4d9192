/*
 * Declares the Retrofit endpoints for the candidate profile, split into two groups. The first
 * group is GET autocomplete and suggestion lookups, sent with the JOB-ATTRIBUTE service header,
 * which return RxJava Observables. The second group is POST calls that all target /graphql with
 * the JOB-PROFILE header, which return Singles. For these POST calls the caller supplies the
 * entire request as a ready-built String body, so the server picks the operation from the body and
 * the method chosen here only fixes the type the response is parsed into. Nothing is sent until
 * the returned stream is subscribed.
 */
package no.fenrivex.android.candidateprofile.data

import io.reactivex.Observable
import io.reactivex.Single
import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations. Paths starting with "/"
 * replace any path on the base URL, while a path without a leading slash is appended to it.
 */
interface CandidateProfileService {

    @GET("/job-title/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    /**
     * Each argument becomes a URL query parameter, encoded by Retrofit. For example,
     * getJobTitle("dev", 10) requests /job-title/autocomplete?term=dev&limit=10.
     */
    fun getJobTitle(@Query(value = "term") keyword: String, @Query(value = "limit") limit: Int): Observable<Response<AutocompleteData>>

    @GET("/location-world/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    /**
     * Only term is sent here, with no limit parameter. The path is /location-world/autocomplete,
     * which is a different endpoint from the /location/autocomplete used by getPreferredLocations.
     */
    fun getEmploymentLocations(@Query(value = "term") keyword: String): Observable<Response<AutocompleteData>>

    @GET("/company/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    fun getCompanies(@Query(value = "term") keyword: String, @Query(value = "limit") limit: Int): Observable<Response<AutocompleteData>>

    @GET("/school/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    fun getSchools(@Query(value = "term") keyword: String, @Query(value = "limit") limit: Int): Observable<Response<AutocompleteData>>

    @GET("/study/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    fun getSpecialisations(@Query(value = "term") keyword: String, @Query(value = "limit") limit: Int): Observable<Response<AutocompleteData>>

    @GET("/skill/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    /**
     * Skill lookups parse into SkillsAutocomplete rather than the AutocompleteData shared by the
     * other autocomplete calls, so the two response shapes must be kept apart.
     */
    fun getPreferredSkills(
        @Query(value = "term") keyword: String
    ): Observable<Response<SkillsAutocomplete>>

    @GET("/location/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    /**
     * Like getEmploymentLocations this sends only term, but it queries /location/autocomplete.
     */
    fun getPreferredLocations(
        @Query(value = "term") keyword: String
    ): Observable<Response<AutocompleteData>>

    @GET("/language/autocomplete")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    fun getLanguages(
        @Query(value = "term") keyword: String
    ): Observable<Response<AutocompleteData>>

    @GET("/location/suggest")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    /**
     * Takes no parameters, so every call requests the same URL.
     */
    fun getLocationsSuggestion(): Observable<Response<LocationsSuggestions>>

    /**
     * This path has no leading slash, so it resolves relative to the base URL's path, unlike every
     * other endpoint in this interface.
     */
    @GET("skill/suggest")
    @Headers(
        "FINN-GW-Service: JOB-ATTRIBUTE",
        "Content-Type:application/json"
    )
    /**
     * The query parameter is named job-title rather than term. For example, "nurse" yields
     * skill/suggest?job-title=nurse.
     */
    fun getSkillsSuggestion(
        @Query(value = "job-title") keyword: String
    ): Observable<Response<SkillsAutocomplete>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * With a Response wrapper, the Single succeeds even on 4xx or 5xx statuses, and body() is then
     * null. Callers must check isSuccessful() before reading the result.
     */
    @POST("/graphql")
    fun deleteFile(
        @Body body: String
    ): Single<Response<DeleteFile>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * This return type has no Response wrapper, so only the parsed body is delivered. A non-2xx
     * status reaches the subscriber as an error instead of a success.
     */
    @POST("/graphql")
    fun getJobProfile(
        @Body body: String
    ): Single<JobProfileDetails>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun getEducationLevel(
        @Body body: String
    ): Single<Response<EducationLevelData>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * Returns the parsed body directly, so HTTP failures arrive through onError and the status
     * code is not visible on success.
     */
    @POST("/graphql")
    fun savePreferredRolesAndTypes(
        @Body body: String
    ): Single<SavePreferredRolesAndTypesResponse>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun updateProfileStatus(
        @Body body: String
    ): Single<Response<UpdateProfileStatusResult>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun deleteProfile(
        @Body body: String
    ): Single<Response<DeleteProfileResult>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun createUploadUrl(
        @Body body: String
    ): Single<Response<CreateFileUploadUrlResult>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun createDownloadUrl(
        @Body body: String
    ): Single<Response<CreateFileDownloadUrlResult>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun updateBio(
        @Body body: String
    ): Single<Response<UpdateBioResponse>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * Returns a bare body type like getJobProfile, so the subscriber sees settings only on a 2xx
     * response.
     */
    @POST("/graphql")
    fun getProfileSettings(
        @Body body: String
    ): Single<ProfileSettings>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun saveSkills(
        @Body body: String
    ): Single<Response<SavePreferredSkills>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun saveLocations(
        @Body body: String
    ): Single<Response<SavePreferredLocations>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun saveLastEducationDegree(
        @Body body: String
    ): Single<Response<LastEducationDegree>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun saveLastEducationLevel(
        @Body body: String
    ): Single<Response<LastEducationLevel>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun saveLastEducationSchool(
        @Body body: String
    ): Single<Response<LastEducationSchool>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun saveEmploymentTitle(
        @Body body: String
    ): Single<Response<SaveEmploymentTitle>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun savePersonalDetails(
        @Body body: String
    ): Single<Response<PersonalDetailsResponse>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun updateEmailSetting(
        @Body body: String
    ): Single<Response<UpdateSettings>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun addEmployment(
        @Body body: String
    ): Single<Response<AddEmployment>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun addEducation(
        @Body body: String
    ): Single<Response<AddEducation>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun deleteEmployment(
        @Body body: String
    ): Single<Response<DeleteEmploymentResult>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun deleteEducation(
        @Body body: String
    ): Single<Response<DeleteEducationResult>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun updateEmploymentDetails(
        @Body body: String
    ): Single<Response<UpdateEmployment>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    @POST("/graphql")
    fun updateEducationDetails(
        @Body body: String
    ): Single<Response<UpdateEducation>>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * Returns the bare Metadata body, so HTTP errors surface through onError.
     */
    @POST("/graphql")
    fun getFileMetadata(
        @Body body: String
    ): Single<Metadata>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * Returns the bare LanguagesList body, so failed statuses become errors rather than an empty
     * list.
     */
    @POST("/graphql")
    fun getProfileLanguages(
        @Body body: String
    ): Single<LanguagesList>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * The same call parses into a single LanguageItem. What the body asks the server to do with
     * that item is decided entirely by the caller's GraphQL string.
     */
    @POST("/graphql")
    fun manageProfileLanguage(
        @Body body: String
    ): Single<LanguageItem>

    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * The response type comes from the salary package, and it is returned unwrapped, so HTTP
     * errors surface through onError.
     */
    @POST("/graphql")
    fun deleteEmploymentSalary(
        @Body body: String
    ): Single<DeleteEmploymentSalaryResponse>
    @Headers(
        "FINN-GW-Service: JOB-PROFILE",
        "Content-Type:application/json"
    )
    /**
     * Wrapped in Response like most save calls, so the caller must check the status before using
     * body().
     */
    @POST("/graphql")
    fun saveCompanyName(
        @Body body: String
    ): Single<Response<SaveCompanyName>>
}
