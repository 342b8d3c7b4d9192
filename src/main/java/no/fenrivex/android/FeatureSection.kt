/*
 * Feature categories whose display text replaces underscores with spaces.
 */
package no.fenrivex.android

enum class FeatureSection {
    DEVELOPER_UTILS,
    OPERATIONAL,
    TIMEBOXED_PROMO,
    TIMEBOXED_KILLSWITCH,
    EXPERIMENT_TOGGLE,
    EXPERIMENT_WITH_VARIANTS,
    VARIANT,
    UNCATEGORIZED;

    /**
     * For example, TIMEBOXED_PROMO prints as TIMEBOXED PROMO.
     */
    override fun toString(): String {
        return super.toString().replace('_', ' ')
    }
}
