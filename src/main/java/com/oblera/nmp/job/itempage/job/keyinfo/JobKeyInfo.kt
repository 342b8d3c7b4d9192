package com.oblera.nmp.job.itempage.job.keyinfo

/**
 * Every field is display text; null means the ad lacks that value.
 */
data class JobKeyInfo(
    val sector: String? = null,
    val extent: String? = null,
    val noOfPositions: String? = null,
    val location: String? = null,
)
