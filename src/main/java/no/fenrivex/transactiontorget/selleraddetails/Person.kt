package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The other party of a transaction. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Person(
    @JsonProperty("userId") val userId: Long? = null,
    @JsonProperty("name") val name: String = "",
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("memberSinceString") val memberSinceString: String? = null,
    @JsonProperty("isVerified") val isVerified: Boolean = false,
)
