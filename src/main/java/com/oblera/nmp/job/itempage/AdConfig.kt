/*
 * Picks the job item page layout config for an ad type string. Management and part-time ads reuse
 * the full-time layout. An unknown or null type gives a config built with -1. The file and
 * function JVM names let Java call this as AdConfig.get.
 */
@file:JvmName("AdConfig")

package com.oblera.nmp.job.itempage

import android.util.Log
import no.fenrivex.android.AppEnvironment

private val configMap = mapOf(
    "job-aggregated" to ObjectPageConfig(R.layout.job_itempage_job_aggregated),
    "job-full-time" to ObjectPageConfig(R.layout.job_itempage_job_full_time),
    "job-management" to ObjectPageConfig(R.layout.job_itempage_job_full_time), // same as full-time
    "job-part-time" to ObjectPageConfig(R.layout.job_itempage_job_full_time) // same as full-time
)

@JvmName("get")
fun get(adType: String?): ObjectPageConfig {
    return configMap[adType] ?: configNotFoundFallback(adType)
}

private fun configNotFoundFallback(adType: String?): ObjectPageConfig {
    // Only debug builds log the unsupported type; release builds fall back silently.
    if (AppEnvironment.isDebug()) Log.e("AdConfig", "Unsupported ad type: $adType")
    return ObjectPageConfig(-1)
}
