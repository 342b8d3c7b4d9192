/*
 * Contract for consent storage: getters and setters for analytics and marketing flags, a
 * category-ID string and a SourcePoint UUID, plus the current SourcePoint consents and the purpose
 * categories mapped from them.
 */
package no.fenrivex.androidprivacy.consent

import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlinx.coroutines.flow.StateFlow

interface ConsentStore {
    fun setAnalyticsConsent(value: Boolean)

    fun setCategoryIDs(data: String)

    fun setMarketingConsent(value: Boolean)

    fun setSourcePointUUID(value: String)

    fun getCategoryIDs(): String?

    fun getSourcePointUUID(): String?

    val hasMarketingConsent: Boolean

    val hasAnalyticsConsent: Boolean

    fun toPulseConsents(spPConsents: SPConsents): List<ConsentPurposeCategory>

    val spConsents: SPConsents

    val consents: StateFlow<List<ConsentPurposeCategory>>

    fun setConsent(
        consents: List<ConsentPurposeCategory>,
        spConsents: SPConsents,
    )
}
