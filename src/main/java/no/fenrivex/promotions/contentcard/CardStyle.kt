/*
 * Card layout styles, each with the string value it maps to.
 */
package no.fenrivex.promotions.contentcard

enum class CardStyle(
    val stringValue: String,
) {
    DEFAULT("default"),
    LEFT_ALIGNED_GRAPHIC("leftAlignedGraphic"),
    TOP_ALIGNED_GRAPHIC("topAlignedGraphic"),
}
