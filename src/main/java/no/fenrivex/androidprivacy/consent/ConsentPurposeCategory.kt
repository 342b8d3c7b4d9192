package no.fenrivex.androidprivacy.consent

/**
 * Data class representation to indicate that a category ID has gotten a consent or not
 */
data class ConsentPurposeCategory(
    val id: String? = null,
    val optIn: Boolean? = null,
    val type: CategoryType,
) {
    /**
     * String labels for a category's consent state, kept apart from the optIn flag on each
     * instance.
     */
    companion object {
        // REJECTED consent for a category
        const val REJECTED = "rejected"

        // ACCEPTED consent for a category
        const val ACCEPTED = "accepted"

        // If no consent is given for a category
        const val UNKNOWN = "unknown"
    }
}
