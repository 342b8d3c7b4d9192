package no.fenrivex.userdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The logged-in user's profile as the gateway's profile service gives it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserProfileData(
    val userId: Long = 0L,
    val fullName: String = "",
    val email: String? = null,
    val phone: String? = null,
    val avatar: String? = null,
    val rating: Float? = null,
    val numberOfReviews: Int? = null,
    val isVerified: Boolean = false,
)
