/*
 * Keeps consent flags, category IDs, the consent source type and the SourcePoint UUID in
 * SharedPreferences, while the latest SPConsents and the category list derived from them live in
 * memory. At construction the initial list is derived from the given SPConsents, using category
 * IDs read from preferences, and the stored source is cached. setConsent replaces both in-memory
 * values. fromPulseConsent turns the flow's current list into Pulse Consents. The stored boolean
 * flags are separate from the flow and are never derived from it.
 */
package com.talvimex.consentdata

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.oblera.nmp.android.log.NmpLog
import com.oblera.pulse.tracker.consents.ConsentPurpose
import com.oblera.pulse.tracker.consents.ConsentPurposes
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.ConsentStatus
import com.oblera.pulse.tracker.consents.Consents
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentManagerCategoryIDsResponse
import no.fenrivex.androidprivacy.consent.ConsentPurposeCategory

class ConsentStoreImpl(
    private val preferences: SharedPreferences,
    spConsents: SPConsents,
) : ConsentStore {

    /**
     * Plain field, not observable, holding the latest SPConsents and replaced only by setConsent.
     * It must be declared before consentFlow because that initializer reads it.
     */
    private var spConsentFlow = spConsents

    private val consentFlow = MutableStateFlow(
        toPulseConsents(spConsentFlow),
    )

    /**
     * In-memory copy of the stored source, set in init and by setConsentSource. fromPulseConsent
     * reads this copy, not preferences.
     */
    override var consentSourceCache: String? = null

    init {
        consentSourceCache = consentSource
    }

    companion object {
        fun createConsentPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("consent_preferences", Context.MODE_PRIVATE)
        }

        const val CONSENT_SOURCE_ACCOUNT = "account"
    }

    override fun setAnalyticsConsent(value: Boolean) {
        // The KTX edit defaults to an asynchronous apply. The getters below return false for a
        // flag that was never written.
        preferences.edit { putBoolean("analytics_consent", value) }
    }

    override fun setMarketingConsent(value: Boolean) {
        preferences.edit { putBoolean("marketing_consent", value) }
    }

    override fun setCategoryIDs(data: String) {
        preferences.edit { putString("consent_category_ids", data) }
    }

    override fun setPersonalisationConsent(value: Boolean) {
        preferences.edit { putBoolean("personalisation_consent", value) }
    }

    override val categoryIDs: String?
        get() = preferences.getString("consent_category_ids", null)

    /**
     * Cache and preferences are updated together so fromPulseConsent sees the new value at once. A
     * null value removes the key.
     */
    override fun setConsentSource(value: String?) {
        consentSourceCache = value
        preferences.edit { putString("consent_source_type", value) }
    }
    override val consentSource: String?
        get() = preferences.getString("consent_source_type", null)

    override fun setSourcePointUUID(value: String?) {
        preferences.edit { putString("consent_source_point_UUID", value) }
    }

    override val sourcePointUUID: String?
        get() = preferences.getString("consent_source_point_UUID", null)

    override val hasMarketingConsent: Boolean
        get() = preferences.getBoolean("marketing_consent", false)

    override val hasAnalyticsConsent: Boolean
        get() = preferences.getBoolean("analytics_consent", false)

    override val hasPersonalisationConsent: Boolean
        get() = preferences.getBoolean("personalisation_consent", false)

    override val spConsents: SPConsents
        get() = spConsentFlow

    override val consents: StateFlow<List<ConsentPurposeCategory>>
        get() = consentFlow.asStateFlow()

    override fun setConsent(
        consents: List<ConsentPurposeCategory>,
        spConsents: SPConsents,
    ) {
        // Both values are stored as given. The list is not recomputed from spConsents.
        spConsentFlow = spConsents
        consentFlow.value = consents
    }

    override fun toPulseConsents(spPConsents: SPConsents): List<ConsentPurposeCategory> {
        // Any missing level, whether gdpr, consent or grants, gives an empty list.
        val consentGrants = spPConsents.gdpr?.consent?.grants

        return if (consentGrants != null) {
            mutableListOf<ConsentPurposeCategory>().apply {
                // Every vendor's purpose grants become (purposeId, granted) pairs, deduplicated
                // per vendor. toMap keeps the last value for a purpose repeated across vendors, so
                // vendor A {p1:true} followed by vendor B {p1:false} gives p1=false.
                val pairsList: MutableList<Pair<String, Boolean>> = consentGrants.values
                    .flatMap { vendorGrants ->
                        vendorGrants.purposeGrants.map { (key, value) -> Pair(key, value) }.distinct()
                    }
                    .toMutableList()
                val consentsMap: Map<String, Boolean> = pairsList.toMap()

                val categoryIds = getConsentCategoryIds()

                // Goes through the categories in enum order and adds an entry only for configured
                // IDs present in the grants. An ID listed under two categories is added twice.
                CategoryType.entries.forEach { type ->
                    categoryIds[type]?.forEach { id ->
                        val optIn = consentsMap[id]
                        if (optIn != null) {
                            add(ConsentPurposeCategory(id, optIn, type))
                        }
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    private fun getConsentCategoryIds(): Map<CategoryType, List<String>> {
        // The result is null when no IDs are stored or the JSON fails to parse. A parse failure is
        // logged and otherwise ignored.
        val categoryIDsResponse = try {
            categoryIDs?.let {
                Gson().fromJson(
                    it,
                    ConsentManagerCategoryIDsResponse::class.java,
                )
            }
        } catch (e: Exception) {
            NmpLog.d(this, e.message.toString())
            null
        }
        // Each category falls back to its ConsentCategory default on its own, so a response that
        // only sets analytics still gets default IDs for the other three.
        return buildMap {
            put(
                CategoryType.ADVERTISING,
                categoryIDsResponse?.advertising ?: ConsentCategory.CONSENT_ADVERTISING_ID,
            )
            put(
                CategoryType.ANALYTICS,
                categoryIDsResponse?.analytics ?: ConsentCategory.CONSENT_ANALYTICS_ID,
            )
            put(
                CategoryType.MARKETING,
                categoryIDsResponse?.marketing ?: ConsentCategory.CONSENT_MARKETING_ID,
            )
            put(
                CategoryType.PERSONALISATION,
                categoryIDsResponse?.personalisation ?: ConsentCategory.CONSENT_PERSONALISATION_ID,
            )
        }
    }

    override fun fromPulseConsent(consentSource: ConsentSource?): Consents {
        // Keyed by category type, so when several entries share a type the last one wins. Example:
        // two ANALYTICS entries, first true and then false, give REJECTED.
        val purposeMapByConsentPurposeCategoryType: MutableMap<CategoryType, ConsentPurpose> =
            consents.value.associate { purpose ->
                val status = when {
                    purpose.optIn == true -> ConsentStatus.ACCEPTED
                    purpose.optIn == false -> ConsentStatus.REJECTED
                    else -> ConsentStatus.UNKNOWN
                }

                purpose.type to ConsentPurpose(
                    status,
                    purpose.id?.takeIf { it.isNotEmpty() },
                )
            }.toMutableMap()

        // A category with no entry becomes UNKNOWN with a null id.
        val advertisingPurpose = purposeMapByConsentPurposeCategoryType[CategoryType.ADVERTISING]
            ?: ConsentPurpose(ConsentStatus.UNKNOWN, null)
        val analyticsPurpose = purposeMapByConsentPurposeCategoryType[CategoryType.ANALYTICS]
            ?: ConsentPurpose(ConsentStatus.UNKNOWN, null)
        val marketingPurpose = purposeMapByConsentPurposeCategoryType[CategoryType.MARKETING]
            ?: ConsentPurpose(ConsentStatus.UNKNOWN, null)
        val personalisationPurpose =
            purposeMapByConsentPurposeCategoryType[CategoryType.PERSONALISATION]
                ?: ConsentPurpose(ConsentStatus.UNKNOWN, null)

        val pulseConsentPurposes =
            ConsentPurposes(
                analyticsPurpose,
                marketingPurpose,
                advertisingPurpose,
                personalisationPurpose,
            )

        // An explicit source takes precedence. Otherwise ACCOUNT is chosen only when the cached
        // source equals "account", and any other value, null included, gives CACHE.
        val source =
            consentSource
                ?: if (consentSourceCache == CONSENT_SOURCE_ACCOUNT) {
                    ConsentSource.ACCOUNT
                } else {
                    ConsentSource.CACHE
                }

        return Consents(pulseConsentPurposes, source)
    }
}
