/*
 * Keeps consent state in two places: SharedPreferences hold the analytics and marketing flags, a
 * SourcePoint UUID and a JSON string of category IDs, while memory holds the current SourcePoint
 * consents and the purpose categories mapped from them. At construction the consents are read with
 * userConsents, and toPulseConsents maps them to seed the flow. Later, setConsent replaces both
 * together. The mapping looks up each category's purpose IDs in the stored JSON and falls back to
 * ConsentCategory's defaults.
 */
package no.fenrivex.androidprivacy.consent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.oblera.nmp.android.log.NmpLog
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.userConsents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Construction reads application at once, since spConsents and the consent flow are initialised
 * from it.
 */
class ConsentStoreImpl(private val preferences: SharedPreferences, application: Application) : ConsentStore {
    override fun setAnalyticsConsent(value: Boolean) {
        // The androidx edit helper applies the change asynchronously, but later reads in this
        // process see it at once.
        preferences.edit {
            putBoolean(analyticsConsentKey, value)
        }
    }

    /**
     * Stored unparsed, so bad JSON only shows later, when getConsentCategoryIds falls back to the
     * defaults.
     */
    override fun setCategoryIDs(data: String) {
        preferences.edit {
            putString(consentCategoryIDsKey, data)
        }
    }

    override fun setMarketingConsent(value: Boolean) {
        preferences.edit {
            putBoolean(marketingConsentKey, value)
        }
    }

    override fun setSourcePointUUID(value: String) {
        preferences.edit {
            putString(sourcePointUUIDKey, value)
        }
    }

    override fun getCategoryIDs(): String? {
        return preferences.getString(consentCategoryIDsKey, null)
    }

    override fun getSourcePointUUID(): String? {
        return preferences.getString(sourcePointUUIDKey, null)
    }

    /**
     * Both flags read false until a value has been set.
     */
    override val hasMarketingConsent: Boolean
        get() = preferences.getBoolean(marketingConsentKey, false)

    override val hasAnalyticsConsent: Boolean
        get() = preferences.getBoolean(analyticsConsentKey, false)

    /**
     * Flattens every vendor's purpose grants into one map from ID to opt-in, where toMap keeps the
     * last vendor's value for a repeated ID: {p1=true} then {p1=false, p2=true} give p1=false,
     * p2=true. With no GDPR consent the result is an empty list.
     */
    override fun toPulseConsents(spPConsents: SPConsents): List<ConsentPurposeCategory> {
        val consents = spPConsents.gdpr?.consent
            ?.grants
            ?.values
            ?.flatMap { gdprNative ->
                gdprNative.purposeGrants.map { it.key to it.value }.distinct()
            }
            ?.toMap()
            ?: return emptyList()

        val consentCategoryIds = getConsentCategoryIds()
        // The output follows enum order, then each category's ID order, and IDs with no grant are
        // skipped.
        return CategoryType.values().flatMap { category ->
            consentCategoryIds[category]?.mapNotNull { id ->
                consents[id]?.run {
                    ConsentPurposeCategory(id, this, category)
                }
            } ?: emptyList()
        }
    }

    override var spConsents: SPConsents = userConsents(application)
        private set

    /**
     * Must stay below spConsents: initialisers run in order, and an earlier one would map an unset
     * value.
     */
    private val consentFlow: MutableStateFlow<List<ConsentPurposeCategory>> =
        MutableStateFlow(
            toPulseConsents(spConsents),
        )
    override val consents: StateFlow<List<ConsentPurposeCategory>>
        get() = consentFlow.asStateFlow()

    /**
     * Nothing recomputes consents from spConsents here, so the caller keeps the two in step.
     */
    override fun setConsent(consents: List<ConsentPurposeCategory>, spConsents: SPConsents) {
        this.spConsents = spConsents
        consentFlow.value = consents
    }

    /**
     *  Fetching the category IDs from shared preferences for the different purposes
     */
    private fun getConsentCategoryIds(): Map<
        CategoryType,
        List<String>,
        > {
        // Gson ignores Kotlin nullability, so a list missing from the JSON comes back null and
        // still falls back below.
        val categoryIds = try {
            // Trying to get a value from shared preferences
            getCategoryIDs()?.let {
                Gson().fromJson(
                    it,
                    ConsentManagerCategoryIDsResponse::class.java,
                )
            }
        } catch (e: Exception) {
            // If exception, log message and return null -> use default values
            NmpLog.d(this, e.message.toString())
            // A null result, as when nothing is stored, makes all four categories use their
            // defaults.
            null
        }
        return mapOf(
            Pair(
                CategoryType.ADVERTISING,
                categoryIds?.advertising ?: ConsentCategory.CONSENT_ADVERTISING_ID,
            ),
            Pair(
                CategoryType.ANALYTICS,
                categoryIds?.analytics ?: ConsentCategory.CONSENT_ANALYTICS_ID,
            ),
            Pair(
                CategoryType.MARKETING,
                categoryIds?.marketing ?: ConsentCategory.CONSENT_MARKETING_ID,
            ),
            Pair(
                CategoryType.PERSONALISATION,
                categoryIds?.personalisation ?: ConsentCategory.CONSENT_PERSONALISATION_ID,
            ),
        )
    }

    companion object {
        private const val preferenceFile = "consent_preferences"
        private const val analyticsConsentKey = "analytics_consent"
        private const val marketingConsentKey = "marketing_consent"
        private const val sourcePointUUIDKey = "consent_source_point_UUID"
        private const val consentCategoryIDsKey = "consent_category_ids"

        /**
         * MODE_PRIVATE keeps the file to the calling app.
         */
        fun createConsentPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE)
        }
    }
}
