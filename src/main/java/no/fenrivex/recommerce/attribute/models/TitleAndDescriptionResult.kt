/*
 * Pairs a prediction id with its title and description, each possibly null.
 */
package no.fenrivex.recommerce.attribute.models

data class TitleAndDescriptionResult(
    val predictionId: String,
    val title: String?,
    val description: String?
)
