package com.talvimex.job.apply.data.model

import com.talvimex.job.apply.data.model.responses.JobApplyResponse
import com.talvimex.job.apply.data.model.responses.JobProfileGeneratedCVData
import com.talvimex.job.apply.data.model.responses.JobProfileUploadedCVData
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import no.fenrivex.android.ui.util.file.FilePickerData

/** The applicant's name, e-mail and phone number as the application sends them. */
data class JobGeneralInfoData(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
)

/** A file attached to the application: the step it was added on, its id on the server, the picked file and its source. */
data class JobAttachedFileData(
    val step: JobApplyCurrentStep,
    val fileId: String,
    val filePickerData: FilePickerData,
    val sourceForFile: FileSource,
    val downloadUrl: CVDownloadUrl? = null,
)

/** Where a file can be downloaded. */
data class CVDownloadUrl(val url: String)

/** A CV that the job profile gives the application. */
data class CVFromJobProfile(
    val fileId: String?,
    val fileName: String?,
    val downloadUrl: CVDownloadUrl?,
)

/** The variables of the mutation GenerateUploadUrl. */
data class UploadUrlVariables(
    val adId: String,
    val contentType: String,
    val fileName: String,
)

fun UploadUrlVariables.toJSONObject(): org.json.JSONObject =
    org.json.JSONObject().put("adId", adId).put("contentType", contentType).put("fileName", fileName)

private fun com.talvimex.job.apply.data.model.responses.JobProfileCV.toCVFromJobProfile() =
    CVFromJobProfile(fileId = fileId, fileName = fileName, downloadUrl = downloadUrl?.url?.let(::CVDownloadUrl))

@JvmName("generatedToCVFromJobProfile")
fun JobApplyResponse<JobProfileGeneratedCVData>.toCVFromJobProfile(): CVFromJobProfile? =
    data?.fetchUrlToAttachJobProfileGeneratedCv?.toCVFromJobProfile()

/** The uploaded CV; one with no id nor name when the profile holds none. */
@JvmName("uploadedToCVFromJobProfile")
fun JobApplyResponse<JobProfileUploadedCVData>?.toCVFromJobProfile(): CVFromJobProfile =
    this?.data?.fetchUrlToAttachJobProfileUploadedCv?.toCVFromJobProfile() ?: CVFromJobProfile(null, null, null)
