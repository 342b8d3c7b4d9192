package com.oblera.nmp.foundation.search.actions.feedback.rating

/** The steps of the result page's feedback prompt: asked if the search is liked, then for a rating or for feedback, then gone. */
enum class FeedbackState {
    PROMPT_LIKE,
    PROMPT_RATING,
    PROMPT_FEEDBACK,
    DISMISSED,
}
