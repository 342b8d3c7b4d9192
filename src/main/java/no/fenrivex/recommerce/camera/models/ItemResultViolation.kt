package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A rule of the item that a field breaks, with the message to show at the field. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemResultViolation(
    @field:JsonProperty("field") val field: String,
    @field:JsonProperty("message") val message: String,
)

/** The item's fields as the service names them in its violations. */
enum class Field(val key: String) {
    Title("title"),
    Description("description"),
    Price("price"),
}

/** The violation of the given field, or null when the field has none. */
fun List<ItemResultViolation>.getField(field: Field): ItemResultViolation? = firstOrNull { it.field == field.key }
