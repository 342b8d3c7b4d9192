package com.talvimex.job.apply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A GraphQL answer of the job application endpoint: its data, absent when the query failed. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobApplyResponse<T>(val data: T? = null)

/** What the application form needs to know of an ad (query JobAd). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAllAdDataModel(
    val formInfo: FormInfo? = null,
    val hasJobProfile: Boolean? = null,
    val ad: JobApplyAd? = null,
    val prefill: Prefill? = null,
) {
    /** The files the draft already holds. */
    val adAttachments: List<AdAttachments>? get() = prefill?.attachments
}

/** The ad's position and employer. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobApplyAd(val position: String? = null, val companyName: String? = null)

/** The applicant's draft (or the profile's facts) that prefill the form. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Prefill(
    @JsonProperty("firstName") val firstname: String? = null,
    @JsonProperty("lastName") val lastname: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val applicationLetter: String? = null,
    val additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>? = null,
    val attachments: List<AdAttachments>? = null,
) {
    private val phoneMatch get() = phone?.let { Regex("""\+(\d{2})(\d+)""").matchEntire(it.replace(" ", "")) }

    /** The phone number without its calling code ("+4712345678" gives "12345678"). */
    fun resolveUserPhoneNumber(): String? = phoneMatch?.groupValues?.get(2) ?: phone

    /** The calling code of the phone number ("+4712345678" gives 47), null without one. */
    fun resolveUserPhoneNumberPrefix(): Int? = phoneMatch?.groupValues?.get(1)?.toInt()

    fun resolvePrefilledCoverLetter(): String? = applicationLetter
}

/** A file the draft holds: its id, name, type (CV, APPLICATION_LETTER or OTHER) and, when the server gives one, where it is downloaded. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdAttachments(
    val fileId: String = "",
    val fileName: String? = null,
    @JsonProperty("type") val attachmentType: String = "",
    val fileDownloadURL: String? = null,
)

/** The ad's application form: its type, known to the app or not. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FormInfo(
    val formType: String? = null,
    val attachmentsLimit: Int? = null,
    val termsAndConditions: TermsAndConditions? = null,
    val privacyPolicy: PrivacyPolicy? = null,
)
