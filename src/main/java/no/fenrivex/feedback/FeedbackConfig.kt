package no.fenrivex.feedback

import androidx.annotation.DrawableRes

/** What a feedback sheet asks: a rating, and after it a comment when [comment] is given. */
class FeedbackConfig(val rating: FeedbackRatingConfig, val comment: FeedbackCommentConfig?)

/** The rating step: its title, the ratings to pick among, and the text under them, if any. */
class FeedbackRatingConfig(val title: String?, val ratings: List<RatingItem>, val subTitle: String?)

/** One rating the user can pick: its icon (0: none), the value it sends, its label and the question that follows it. */
class RatingItem(@DrawableRes val icon: Int, val rating: Int, val label: String?, val question: String?)

/**
 * The comment step: its title and hint, the help text under the box, the send button's text, and whether a comment must
 * be written before it is sent.
 */
class FeedbackCommentConfig(
    val title: String?,
    val hint: String?,
    val helpText: String?,
    val sendText: String,
    val isCommentRequired: Boolean,
)
