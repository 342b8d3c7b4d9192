package com.talvimex.job.apply.data.model.variables

import org.json.JSONObject

/** The variables of the query JobAd: the ad's id. */
data class JobApplyGetAdInfoVariablesModel(val adId: String)

data class JobApplyGetAdInfoVariables(val variables: JobApplyGetAdInfoVariablesModel)

fun JobApplyGetAdInfoVariablesModel.toJSONObject(): JSONObject = JSONObject().put("adId", adId)

/** The variables of the query fetchUrlToAttachJobProfileGeneratedCv: the ad's id. */
data class JobProfileGeneratedCVVariablesModel(val adId: String)

data class JobProfileGeneratedCVVariables(val variables: JobProfileGeneratedCVVariablesModel)

fun JobProfileGeneratedCVVariablesModel.toJSONObject(): JSONObject = JSONObject().put("adId", adId)

/** The variables of the query fetchUrlToAttachJobProfileUploadedCv: the ad's id. */
data class JobProfileUploadedCVVariablesModel(val adId: String)

data class JobProfileUploadedCVVariables(val variables: JobProfileUploadedCVVariablesModel)

fun JobProfileUploadedCVVariablesModel.toJSONObject(): JSONObject = JSONObject().put("adId", adId)
