package no.fenrivex.searchdata.motorpromo

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Headers

data class MotorPromoImage(@JsonProperty("url") val url: String, @JsonProperty("altText") val altText: String? = null)

/** The promotion's button: [id] names what it does in the app, [tracking] is the Pulse event that a tap sends. */
data class MotorPromoButton(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("type") val type: Type = Type.Unknown,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("external") val external: Boolean? = null,
    @JsonProperty("tracking") val tracking: Map<String, Any?>? = null,
) {
    enum class Type { Primary, Secondary, Link, Confirm, Dismiss, Unknown }
}

/** The mobility search's promotion box. */
data class MotorPromoContent(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("body") val body: List<String>? = null,
    @JsonProperty("image") val image: MotorPromoImage? = null,
    @JsonProperty("button") val button: MotorPromoButton? = null,
)

/** The promotion with the Pulse event that showing it sends. */
data class MotorPromoDto(
    @JsonProperty("content") val content: MotorPromoContent? = null,
    @JsonProperty("tracking") val tracking: Map<String, Any?>? = null,
)

interface MotorPromoService {
    @GET("motorpromo")
    @Headers("FINN-GW-SERVICE: SEARCH-QUEST")
    suspend fun getMotorPromo(): Either<Throwable, MotorPromoDto>
}

/** Loads the promotion in the background; [getMotorPromo] holds the last one loaded, null until then or after a failure. */
class MotorPromoRepository(private val motorPromoService: MotorPromoService) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _motorPromo = MutableStateFlow<MotorPromoDto?>(null)

    fun getMotorPromo(): StateFlow<MotorPromoDto?> = _motorPromo.asStateFlow()

    fun loadMotorPromo() {
        scope.launch { _motorPromo.value = motorPromoService.getMotorPromo().getOrNull() }
    }
}
