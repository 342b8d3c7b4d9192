package com.oblera.nmp.foundation.search.actions.feedback.rating

/** Takes the tap on the rating feedback prompt; each search page's presenter answers it. */
interface RatingFeedbackPresenter {
    fun onFeedback()
}
