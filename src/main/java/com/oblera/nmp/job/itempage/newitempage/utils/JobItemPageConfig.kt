/*
 * Holds the constants for the job item page: a map zoom level, row and limit counts for
 * recommendations, and two recommendation position strings.
 */
package com.oblera.nmp.job.itempage.newitempage.utils

const val JOB_ITEM_PAGE_DEFAULT_ZOOMLEVEL = 17

const val JOB_ITEM_PAGE_RECOMMENDATIONS_ROWS = 16
const val JOB_ITEM_PAGE_RECOMMENDATIONS_LIMIT = 50
const val JOB_ITEM_PAGE_RECOMMENDATIONS_POS = "android-job-object-v2"
const val JOB_AGG_ITEM_PAGE_RECOMMENDATIONS_POS = "android-job-agg-object"
