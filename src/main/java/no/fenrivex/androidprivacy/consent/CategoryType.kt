package no.fenrivex.androidprivacy.consent

/**
 * Representation of different consent categories
 */
enum class CategoryType {
    /**
     * Declaration order sets the order of entries that toPulseConsents returns.
     */
    ADVERTISING,
    ANALYTICS,
    MARKETING,
    PERSONALISATION
}
