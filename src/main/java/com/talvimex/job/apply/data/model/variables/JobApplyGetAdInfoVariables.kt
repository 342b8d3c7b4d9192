package com.talvimex.job.apply.data.model.variables

import org.json.JSONObject

/** The variables of the query JobAd: the ad's id. */
data class JobApplyGetAdInfoVariablesModel(val adId: String)

data class JobApplyGetAdInfoVariables(val variables: JobApplyGetAdInfoVariablesModel)

fun JobApplyGetAdInfoVariablesModel.toJSONObject(): JSONObject = JSONObject().put("adId", adId)
