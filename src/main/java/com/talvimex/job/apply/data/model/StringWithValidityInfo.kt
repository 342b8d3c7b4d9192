package com.talvimex.job.apply.data.model

import com.talvimex.job.apply.utils.ValidityData

/** A form field's text with the outcome of its check. */
data class StringWithValidityInfo(val text: String, val validityData: ValidityData)
