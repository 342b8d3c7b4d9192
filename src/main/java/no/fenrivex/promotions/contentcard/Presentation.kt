/*
 * Names the two ways a card is shown, each with its string form.
 */
package no.fenrivex.promotions.contentcard

enum class Presentation(val stringValue: String) {
    DEFAULT("default"),
    MODAL("modal")
}
