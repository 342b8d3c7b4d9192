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

data class MotorPromoImage(@JsonProperty("url") val url: String)

data class MotorPromoButton(@JsonProperty("text") val text: String, @JsonProperty("url") val url: String)

/** The mobility search's promotion box. */
data class MotorPromoContent(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("body") val body: String? = null,
    @JsonProperty("image") val image: MotorPromoImage? = null,
    @JsonProperty("button") val button: MotorPromoButton? = null,
)

interface MotorPromoService {
    @GET("motorpromo")
    @Headers("FINN-GW-SERVICE: SEARCH-QUEST")
    suspend fun getMotorPromo(): Either<Throwable, MotorPromoContent>
}

/** Loads the promotion in the background; [motorPromo] holds the last one loaded, null until then or after a failure. */
class MotorPromoRepository(private val motorPromoService: MotorPromoService) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _motorPromo = MutableStateFlow<MotorPromoContent?>(null)
    val motorPromo: StateFlow<MotorPromoContent?> = _motorPromo.asStateFlow()

    fun loadMotorPromo() {
        scope.launch { _motorPromo.value = motorPromoService.getMotorPromo().getOrNull() }
    }
}
