/*
 * Declares one Retrofit POST per job profile operation, all to the relative graphql path with the
 * JOB-PROFILE gateway header, so methods differ only in name and in the type their answer decodes
 * into. Each body must be the complete GraphQL request as text; choosing a method only chooses how
 * the answer is read. Results are typed as Either with a Throwable on the left.
 */
package no.fenrivex.android.candidateprofile.data

import arrow.core.Either
import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The job profile's GraphQL endpoint (JOB-PROFILE): every call posts a {"query": ...} document that
 * JobProfileRepository builds; the operation is chosen by the document alone.
 */
interface JobProfileService {
    /**
     * Answer under data.savePersonalDetails: the name, email and phone number.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun savePersonalDetails(@Body body: String): Either<Throwable, PersonalDetailsResponse>

    /**
     * The saved text comes back in data.updateBio.bio.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateBio(@Body body: String): Either<Throwable, UpdateBioResponse>

    /**
     * Answer under data.saveLastEmploymentTitle; saveCompanyName reads the same EmploymentTitle
     * type from data.saveLastEmploymentCompany.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveEmploymentTitle(@Body body: String): Either<Throwable, SaveEmploymentTitle>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveCompanyName(@Body body: String): Either<Throwable, SaveCompanyName>

    /**
     * Answer under data.saveLastEducationLevel.level.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveLastEducationLevel(@Body body: String): Either<Throwable, LastEducationLevel>

    /**
     * A read, yet still a POST like every operation here; the levels come under
     * data.educationLevels.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getEducationLevel(@Body body: String): Either<Throwable, EducationLevelData>

    /**
     * Answer under data.saveLastEducationSchool; saveLastEducationDegree reads the same
     * EducationSchool type from its own field.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveLastEducationSchool(@Body body: String): Either<Throwable, LastEducationSchool>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveLastEducationDegree(@Body body: String): Either<Throwable, LastEducationDegree>

    /**
     * The URL, method and headers for an upload, under data.createUploadUrl; FileUrl.headersMap
     * turns the headers text into a map.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun createUploadUrl(@Body body: String): Either<Throwable, CreateFileUploadUrlResult>

    /**
     * Same FileUrl shape as createUploadUrl, read from data.createDownloadUrl.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun createDownloadUrl(@Body body: String): Either<Throwable, CreateFileDownloadUrlResult>

    /**
     * Answer under data.updateProfileStatus.profileStatus.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateProfileStatus(@Body body: String): Either<Throwable, UpdateProfileStatusResult>

    /**
     * The profile under data.profile; any field the document does not select comes back null.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getJobProfile(@Body body: String): Either<Throwable, JobProfileDetails>

    /**
     * The stored files' metadata under data.files.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getFileMetadata(@Body body: String): Either<Throwable, Metadata>

    /**
     * The add, update and delete employment calls each answer with an Employments holder under
     * their own result field.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun addEmployment(@Body body: String): Either<Throwable, AddEmployment>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateEmploymentDetails(@Body body: String): Either<Throwable, UpdateEmployment>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun deleteEmployment(@Body body: String): Either<Throwable, DeleteEmploymentResult>

    /**
     * Educations follow the same pattern as employments, each under its own result field.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateEducationDetails(@Body body: String): Either<Throwable, UpdateEducation>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun addEducation(@Body body: String): Either<Throwable, AddEducation>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun deleteEducation(@Body body: String): Either<Throwable, DeleteEducationResult>

    /**
     * Saves preferred skills; answer under data.savePreferredSkills.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveSkills(@Body body: String): Either<Throwable, SavePreferredSkills>

    /**
     * Answer under data.savePreferredLocations.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveLocations(@Body body: String): Either<Throwable, SavePreferredLocations>

    /**
     * Answer under data.saveSetting: one Settings value.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateEmailSetting(@Body body: String): Either<Throwable, UpdateSettings>

    /**
     * Answer under data.updateJobSeekingStatus.jobSeekingStatus.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateJobSeekingStatus(@Body body: String): Either<Throwable, UpdateJobSeekingStatusResponse>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateAdditionalPreferences(@Body body: String): Either<Throwable, UpdateAdditionalPreferencesResponse>

    /**
     * Answer under data.saveCareerAspirations, a list of wrapped aspirations.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveCareerAspirations(@Body body: String): Either<Throwable, SaveCareerAspirationsResponse>

    /**
     * The profile's languages under data.languages.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getProfileLanguages(@Body body: String): Either<Throwable, LanguagesList>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun manageProfileLanguage(@Body body: String): Either<Throwable, LanguageItem>

    /**
     * Answer under data.deleteProfile, typed as a Profile.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun deleteProfile(@Body body: String): Either<Throwable, DeleteProfileResult>

    /**
     * Answer under data.deleteFile as FileMetadata.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun deleteFile(@Body body: String): Either<Throwable, DeleteFile>

    /**
     * Its answer type, DeleteEmploymentSalaryResponse, comes from the salary package, unlike the
     * others here.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun deleteEmploymentSalary(@Body body: String): Either<Throwable, DeleteEmploymentSalaryResponse>

    /**
     * One request whose answer holds both data.savePreferredRoles and data.savePreferredRoleTypes.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun savePreferredRolesAndTypes(@Body body: String): Either<Throwable, SavePreferredRolesAndTypesResponse>

    /**
     * The profile's settings as a list under data.settings.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun getProfileSettings(@Body body: String): Either<Throwable, ProfileSettings>

    /**
     * Answer under data.saveAcquiredSkills.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun saveAcquiredSkills(@Body body: String): Either<Throwable, SaveAcquiredSkillsResponse>

    /**
     * The add, update and remove link calls each answer with a Links holder under their own result
     * field.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun addLink(@Body body: String): Either<Throwable, AddLinkResponse>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateLink(@Body body: String): Either<Throwable, UpdateLinkResponse>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun removeLink(@Body body: String): Either<Throwable, RemoveLinkResponse>

    /**
     * Courses and certifications follow the link pattern with a CoursesAndCertifications holder.
     */
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun addCourseOrCertification(@Body body: String): Either<Throwable, AddCourseOrCertificationResponse>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun updateCourseOrCertification(@Body body: String): Either<Throwable, UpdateCourseOrCertificationResponse>

    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-PROFILE", "Content-Type:application/json")
    suspend fun removeCourseOrCertification(@Body body: String): Either<Throwable, RemoveCourseOrCertificationResponse>
}
