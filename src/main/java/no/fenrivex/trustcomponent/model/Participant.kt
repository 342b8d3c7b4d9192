/*
 * Jackson-mapped trade participant with role, feedback, reply and profile fields. Two properties
 * differ from their JSON keys: overallScore maps to normalizedUserScore and
 * numberOfReceivedFeedbacks maps to numberOfReviews. name and avatarUrl have no defaults, so
 * Kotlin callers must pass them, even if only as null.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Participant(
    @JsonProperty("role") val role: Role? = null,
    @JsonProperty("feedback") val feedback: Feedback? = null,
    @JsonProperty("reply") val reply: Reply? = null,
    @JsonProperty("name") val name: String?,
    @JsonProperty("avatarUrl") val avatarUrl: String?,
    @JsonProperty("verified") val verified: Boolean? = null,
    @JsonProperty("localProfileId") val localProfileId: String? = null,
    @JsonProperty("overallScore") val normalizedUserScore: Float? = null,
    @JsonProperty("numberOfReceivedFeedbacks") val numberOfReviews: Int? = null,
)
