package no.fenrivex.android.candidateprofile.marketfront.data

import arrow.core.Either
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The AI summary of one job ad: its tasks, qualifications and offers, with its facts. */
data class AISummaryData(
    val tasks: List<String>? = null,
    val qualifications: List<String>? = null,
    val offers: List<String>? = null,
    val industry: String? = null,
    val deadline: String? = null,
    val workingLanguages: List<String>? = null,
)

data class AISummaryResponse(val data: Data? = null) { data class Data(val summary: AISummaryData? = null) }

/** The job ads' AI summaries (JOB-AI-SUMMARY GraphQL endpoint); AISummaryRepository builds the documents. */
interface AISummaryService {
    @POST("graphql")
    @Headers("FINN-GW-Service: JOB-AI-SUMMARY", "Content-Type:application/json")
    suspend fun generateAISummary(@Body body: String): Either<Throwable, AISummaryResponse>
}

class AISummaryRepository(private val aiSummaryService: AISummaryService) {
    suspend fun generateAISummary(adId: String): Either<Throwable, AISummaryResponse> =
        JSONObject().put("query", "{ summary(adId: ${JSONObject.quote(adId)}) { tasks qualifications offers industry deadline workingLanguages } }").toString()
            .let { aiSummaryService.generateAISummary(it) }
}
