/*
 * Left or center content alignment, each with its string value.
 */
package no.fenrivex.promotions.contentcard

enum class ContentAlignment(
    val stringValue: String,
) {
    LEFT("left"),
    CENTER("center"),
}
