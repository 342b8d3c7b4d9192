package com.talvimex.job.apply.utils

import com.talvimex.job.apply.data.model.responses.AdAdditionalFormFields

/**
 * The ad's additional questions are answered when each single-choice question has a chosen answer and each
 * free text question a non-blank one; checkbox questions may stay unticked.
 */
fun List<AdAdditionalFormFields>.isValid(): Boolean = all { field ->
    when (field.type) {
        "RADIO" -> field.answers.any { it.isChecked }
        "FREE_TEXT" -> field.answers.firstOrNull()?.textContent.orEmpty().isNotBlank()
        else -> true
    }
}
