/*
 * Defines the consent contract: setters and getters for individual consent flags, category IDs,
 * consent source and the SourcePoint UUID. It also converts SourcePoint consents into a list of
 * purpose categories and builds Pulse Consents from the current list. The current list is exposed
 * as a StateFlow that callers can observe.
 */
package com.talvimex.consentdata

import com.oblera.pulse.tracker.consents.ConsentSource
import no.fenrivex.androidprivacy.consent.ConsentPurposeCategory
import com.oblera.pulse.tracker.consents.Consents
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlinx.coroutines.flow.StateFlow

interface ConsentStore {
    fun setConsent(
        consents: List<ConsentPurposeCategory>,
        spConsents: SPConsents,
    )
    fun setAnalyticsConsent(value: Boolean)
    fun setMarketingConsent(value: Boolean)
    fun setPersonalisationConsent(value: Boolean)
    fun setCategoryIDs(data: String)
    fun setSourcePointUUID(value: String?)
    val consentSourceCache: String?
    fun setConsentSource(value: String?)
    /**
     * With no source given, the implementation works out the source from its cached consent
     * source.
     */
    fun fromPulseConsent(consentSource: ConsentSource? = null): Consents
    fun toPulseConsents(spPConsents: SPConsents): List<ConsentPurposeCategory>

    val hasMarketingConsent: Boolean
    val hasAnalyticsConsent: Boolean
    val hasPersonalisationConsent: Boolean
    val consentSource: String?
    val sourcePointUUID: String?
    val categoryIDs: String?
    val spConsents: SPConsents

    /**
     * For Developers:
     * Outside of this data store, callers may just `collect` from this StateFlow.
     */
    val consents: StateFlow<List<ConsentPurposeCategory>>
}
