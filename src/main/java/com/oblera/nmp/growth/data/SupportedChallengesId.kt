/*
 * Maps string identifiers to the challenges this code supports.
 */
package com.oblera.nmp.growth.data

enum class SupportedChallengesId(val id: String) {
    FIRST_AD_BUMP_REWARD("325059811"),
    ELECTRONICS_AND_SPORTS_CATEGORY_OPTIN_AD_BUMP_REWARD("933941230"),
    VOUCHER_REWARD("208617363"),
    ;

    companion object {
        /**
         * Returns the entry whose id equals the string exactly, or null for any unknown id.
         */
        fun fromId(id: String): SupportedChallengesId? {
            return entries.find { it.id == id }
        }
    }
}
