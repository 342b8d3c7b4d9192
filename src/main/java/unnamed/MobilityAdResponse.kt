/*
 * Pairs a nullable MobilityAd with nullable Meta, which Jackson reads from the ad and meta
 * properties. Because of ignoreUnknown, any other JSON properties are skipped instead of failing
 * deserialization.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import no.fenrivex.nam2data.Meta

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityAdResponse(
    @JsonProperty("ad")
    val ad: MobilityAd?,
    @JsonProperty("meta")
    val meta: Meta?
)
