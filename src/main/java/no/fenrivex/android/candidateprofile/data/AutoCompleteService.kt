/*
 * Declares the Retrofit GET requests for completing and suggesting job attributes, each with the
 * JOB-ATTRIBUTE gateway header and a result typed as Either with a Throwable on the left. Typed
 * text goes in the term query parameter; skill suggestions take a job title instead, and location
 * suggestions take nothing.
 */
package no.fenrivex.android.candidateprofile.data

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/** The job attribute service's autocomplete (JOB-ATTRIBUTE), on the paths CandidateProfileService names. */
interface AutoCompleteService {
    /** kind: job-title, location-world, company, school, study, location or language. */
    @GET("/{kind}/autocomplete")
    @Headers("FINN-GW-Service: JOB-ATTRIBUTE", "Content-Type:application/json")
    suspend fun getAutocomplete(@Path("kind") kind: String, @Query("term") term: String): Either<Throwable, AutocompleteData>

    /**
     * Skills have their own request because their answer carries ids.
     */
    @GET("/skill/autocomplete")
    @Headers("FINN-GW-Service: JOB-ATTRIBUTE", "Content-Type:application/json")
    suspend fun getSkills(@Query("term") term: String): Either<Throwable, SkillsAutocomplete>

    @GET("skill/suggest")
    @Headers("FINN-GW-Service: JOB-ATTRIBUTE", "Content-Type:application/json")
    suspend fun getSkillsSuggestion(@Query("job-title") jobTitle: String): Either<Throwable, SkillsAutocomplete>

    @GET("/location/suggest")
    @Headers("FINN-GW-Service: JOB-ATTRIBUTE", "Content-Type:application/json")
    suspend fun getLocationsSuggestion(): Either<Throwable, LocationsSuggestions>
}
