package com.talvimex.job.apply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One answer of an additional form field: its text and whether the applicant chose it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdAFFAnswer(val textContent: String = "", val isChecked: Boolean = false)

/** An additional question of the ad's form, with its answers. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdAdditionalFormFields(
    val uuid: String? = null,
    val title: String? = null,
    val type: String? = null,
    val answers: List<AdAFFAnswer> = emptyList(),
)

/** The answer of the mutation SubmitApplication. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PostAdJobApplyResponse(val data: PostAdJobApplyData? = null)

/** What submitApplication gave: the application's id. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PostAdJobApplyData(val submitApplication: String? = null)

/** Whether an uploaded file reached the server. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckUploadedFilesExistenceModel(val id: String? = null, val uploadedSuccessfully: Boolean? = null)

/** Whether a checked file did not arrive (or the server knows none of them). */
fun List<CheckUploadedFilesExistenceModel>?.isFailedUploadPresent() = isNullOrEmpty() || any { it.uploadedSuccessfully != true }

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckUploadedFilesExistenceData(val checkUploadedFilesExistence: List<CheckUploadedFilesExistenceModel>? = null)

/** A letter the AI assistant wrote, and why. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAiApplicationLetterModel(
    @JsonProperty("explanation") val modelExplanation: String? = null,
    @JsonProperty("text") val modelText: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAiApplicationLetterData(val generateAiApplicationLetter: GetAiApplicationLetterModel? = null)

/** A request the app makes to a file store: where, how and with which headers. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SignedUrl(val url: String? = null, val method: String? = null, val headers: List<UrlHeader>? = null) {
    /** The headers by name, as an upload sends them. */
    @get:com.fasterxml.jackson.annotation.JsonIgnore
    val headersMap: Map<String, String> get() = headers.orEmpty().associate { it.key.orEmpty() to it.value.orEmpty() }
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class UrlHeader(val key: String? = null, val value: String? = null)

/** Where a file is uploaded, and the id it gets. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GenerateUploadUrl(val fileId: String? = null, val uploadUrl: SignedUrl? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetUploadUrlData(val generateUploadUrl: GenerateUploadUrl? = null)

/** A CV of the job profile that the application can attach: its name, its id and where it is downloaded. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobProfileCV(val fileName: String? = null, val fileId: String? = null, val downloadUrl: SignedUrl? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class JobProfileGeneratedCVData(val fetchUrlToAttachJobProfileGeneratedCv: JobProfileCV? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class JobProfileUploadedCVData(val fetchUrlToAttachJobProfileUploadedCv: JobProfileCV? = null)

/** A text with one link in it, as the form's terms and privacy policy give it: prefix, the link's text and address, suffix. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsAndConditionsLink(
    val prefixText: String? = null,
    val suffixText: String? = null,
    val url: String = "",
    val urlText: String = "",
)

/** The terms the applicant accepts: the marketplace's own, and the employer's applicant system's when it has one. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsAndConditions(val easyApply: TermsAndConditionsLink = TermsAndConditionsLink(), val ats: TermsAndConditionsLink? = null)

/** The employer's applicant system's privacy policy. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrivacyPolicy(val ats: TermsAndConditionsLink? = null)
