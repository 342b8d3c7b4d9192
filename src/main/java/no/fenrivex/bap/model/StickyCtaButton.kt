package no.fenrivex.bap.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

import java.io.Serializable

/**
 * Defines how the sticky CTA button should be rendered.
 *
 * Sealed class allows when to be exhaustive
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class", defaultImpl = StickyCtaButton.Inactive::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = StickyCtaButton.Active::class),
    JsonSubTypes.Type(value = StickyCtaButton.Inactive::class)
)
sealed class StickyCtaButton : Serializable {

    data object Inactive : StickyCtaButton()

    data class Active(
        @field:JsonProperty val animated: Boolean = false
    ) : StickyCtaButton()
}
