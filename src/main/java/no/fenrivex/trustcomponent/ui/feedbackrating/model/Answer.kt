package no.fenrivex.trustcomponent.ui.feedbackrating.model

import com.fasterxml.jackson.annotation.JsonProperty

/** One question's rating, out of maxRating. */
data class Answer(
    @JsonProperty("questionKey") val questionId: String,
    @JsonProperty("value") val rating: Int,
    @JsonProperty("maxValue") val maxRating: Int,
)

/** The body sent for a feedback: the ratings and the free text. */
data class AnswersList(
    @JsonProperty("answers") val answers: List<Answer>,
    @JsonProperty("freeTextAnswer") val freeTextAnswer: String,
)
