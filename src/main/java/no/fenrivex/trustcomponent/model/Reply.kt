/*
 * Carries a reply's text, time, author name and avatar URL, each nullable and read from JSON.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

data class Reply(
    @JsonProperty("text")
    val text: String?,

    @JsonProperty("givenAt")
    val givenAt: Date?,

    @JsonProperty("authorName")
    val name: String?,

    @JsonProperty("authorAvatarUrl")
    val avatarUrl: String?,
)
