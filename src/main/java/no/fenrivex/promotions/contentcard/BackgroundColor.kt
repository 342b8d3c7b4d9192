/*
 * Lists card background colors, each paired with the string name used for it.
 */
package no.fenrivex.promotions.contentcard

enum class BackgroundColor(
    val stringValue: String,
) {
    ELEVATED("elevatedSurfaceColor"),
    SUBTLE("subtleBackgroundColor"),
    PRIMARY("primaryBackgroundColor"),
    POSITIVE("positiveBackgroundColor"),
    WARNING("warningBackgroundColor"),
}
