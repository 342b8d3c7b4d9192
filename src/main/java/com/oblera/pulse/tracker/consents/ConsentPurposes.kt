/*
 * Groups the analytics, marketing, advertising and personalization purposes, which Gson reads and
 * writes under the CMP_-prefixed keys.
 */
package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

data class ConsentPurposes(

    @SerializedName("CMP_ANALYTICS")
    val analyticsConsentPurpose: ConsentPurpose,
    @SerializedName("CMP_MARKETING")
    val marketingConsentPurpose: ConsentPurpose,
    @SerializedName("CMP_ADVERTISING")
    val advertisingConsentPurpose: ConsentPurpose,
    @SerializedName("CMP_PERSONALIZATION")
    val personalizationConsentPurpose: ConsentPurpose
)
