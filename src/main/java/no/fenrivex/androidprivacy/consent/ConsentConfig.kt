/*
 * Fixed consent settings: the property name, Finnish message language, and account, property and
 * GDPR manager IDs parsed to Int from BuildConfig strings.
 */
package no.fenrivex.androidprivacy.consent

import android.annotation.SuppressLint

import com.sourcepoint.cmplibrary.model.MessageLanguage

import no.fenrivex.androidprivacy.BuildConfig

object ConsentConfig {
    const val CAN_INITIALIZE = true

    @SuppressLint("KotlinConstantConditions")
    fun shouldShowConsentDialog() = CAN_INITIALIZE && true

    const val PROPERTY_NAME = "tori.android.sdk6"

    /**
     * If the BuildConfig value is not numeric, toInt throws NumberFormatException when the object
     * initialises.
     */
    val propertyId = BuildConfig.CONSENT_PROPERTY_ID.toInt()

    val accountId = BuildConfig.CONSENT_ACCOUNT_ID.toInt()

    // the message language used
    val messageLanguage = MessageLanguage.FINNISH

    val gdprManagerId = BuildConfig.CONSENT_GDPR_MANAGER_ID.toInt()
    val gdprGroupManagerId = BuildConfig.CONSENT_GDPR_GROUP_MANAGER_ID.toInt()
}
