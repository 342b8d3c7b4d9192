package com.talvimex.job.apply.data.model.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A GraphQL answer of the job application endpoint: its data, absent when the query failed. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobApplyResponse<T>(val data: T? = null)

/** What the application form needs to know of an ad (query JobAd). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAllAdDataModel(val formInfo: FormInfo? = null)

/** The ad's application form: its type, known to the app or not. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FormInfo(val formType: String? = null)
