package com.talvimex.job.apply.data.model

import androidx.annotation.StringRes
import no.fenrivex.android.jobapply.R

/** What the AI assistant can be asked to do with the letter: the action the request sends and the chip's label. */
enum class AiApplicationLetterQuickAction(val actionQuery: String, @StringRes val textResId: Int) {
    DEFAULT("DEFAULT", R.string.ai_application_letter_action_default),
    CHECK_GRAMMAR("CHECK_GRAMMAR", R.string.ai_application_letter_action_check_grammar),
    MORE_CONFIDENT("MORE_CONFIDENT", R.string.ai_application_letter_action_more_confident),
    SHORTEN("SHORTEN", R.string.ai_application_letter_action_shorten),
    TRANSLATE_TO_ENGLISH("TRANSLATE_TO_ENGLISH", R.string.ai_application_letter_action_translate_to_english),
    TRANSLATE_TO_NORWEGIAN("TRANSLATE_TO_NORWEGIAN", R.string.ai_application_letter_action_translate_to_norwegian),
}
