package no.fenrivex.suggestions.model.suggestions

/**
 * Items are unique by id within one Suggestion. image is an empty string when there is no image.
 */
data class AdItem(
    val id: Long,
    val location: String?,
    val description: String?,
    val image: String,
    val price: String?,
    val labels: List<LabelUi>,
    val extras: List<ExtraUi>,
    val tracking: TrackingUi?,
    val tradeType: String? = null,
) {
    /** The ad's id as the text that links and long presses carry. */
    val itemId: String get() = id.toString()
}
