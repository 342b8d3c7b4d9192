/*
 * Horizontal or vertical button layout, each with its string value.
 */
package no.fenrivex.promotions.contentcard

enum class ButtonOrientation(
    val stringValue: String,
) {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical"),
}
