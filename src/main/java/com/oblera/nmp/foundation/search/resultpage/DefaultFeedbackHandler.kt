/*
 * Holds the review prompt and the rating prompt as two BehaviorSubjects of FeedbackState, both
 * starting DISMISSED. updateFeedbackStates moves them to their first question when their feature
 * is on and no recent dismissal exists. handlePositiveFeedback and handleNegativeFeedback step the
 * review prompt, and handleFeedback collects a comment for the rating prompt. Every dismissal
 * writes one shared timestamp to the user's preferences, which both prompts read. Comments are
 * sent on the io scheduler and are held in `disposables` until dispose is called.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.rating.SearchFeedback
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import no.fenrivex.android.Feature
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.storage.UserPreferences

/**
 * The feedback prompts over the feedback service: "did you find it?" leads to a store rating on
 * yes and to a comment on no; the rating prompt asks for a comment. A dismissal is remembered in
 * the user's preferences, and the prompts are asked again [ASK_AGAIN_DAYS] after it.
 */
class DefaultFeedbackHandler(
    private val feedbackService: FeedbackService,
    private val tracker: PulseTrackerHelper,
    private val userPreferences: UserPreferences,
) : FeedbackHandler {
    /**
     * A BehaviorSubject replays its latest state, so a screen that subscribes late still sees the
     * current prompt. Starting at DISMISSED shows nothing until updateFeedbackStates runs.
     */
    private val reviewSubject = BehaviorSubject.createDefault(FeedbackState.DISMISSED)
    private val ratingSubject = BehaviorSubject.createDefault(FeedbackState.DISMISSED)
    private val disposables = CompositeDisposable()

    override val reviewFeedbackState: Observable<FeedbackState> = reviewSubject
    override val ratingFeedbackState: Observable<FeedbackState> = ratingSubject
    /**
     * This is the same subject as ratingFeedbackState, exposed under a second name.
     */
    override val ratingFeedbackSubject: Observable<FeedbackState> = ratingSubject

    /**
     * Returns true only when a timestamp exists and fewer than ASK_AGAIN_DAYS have passed. A user
     * who never dismissed gets false.
     */
    override fun isFeedbackDismissed(): Boolean = dismissedAt() != null && !requestFeedbackAgain()

    override fun requestFeedbackAgain(): Boolean {
        val dismissedAt = dismissedAt() ?: return true
        // For example, a dismissal 89 days ago gives false, and one exactly 90 days ago gives
        // true.
        return System.currentTimeMillis() - dismissedAt >= TimeUnit.DAYS.toMillis(ASK_AGAIN_DAYS)
    }

    override fun updateFeedbackStates() {
        // Inside the waiting period both subjects keep whatever state they already hold.
        if (isFeedbackDismissed()) return
        if (Feature.ENABLE_REVIEW_FEEDBACK.isSupported) reviewSubject.onNext(FeedbackState.PROMPT_LIKE)
        if (Feature.ENABLE_RATING_FEEDBACK.isSupported) ratingSubject.onNext(FeedbackState.PROMPT_RATING)
    }

    override fun handleFeedback(context: Context) {
        track("Search feedback comment")
        val input = EditText(context)
        AlertDialog.Builder(context)
            .setTitle(R.string.foundation_feedback_rating_comment_title)
            .setView(input)
            .setPositiveButton(R.string.foundation_feedback_prompt_yes) { _, _ ->
                sendComment(input.text.toString())
                // Both buttons dismiss the rating prompt, so any answer starts the 90-day wait.
                dismiss(ratingSubject)
            }
            .setNegativeButton(R.string.foundation_feedback_prompt_no) { _, _ -> dismiss(ratingSubject) }
            .show()
    }

    override fun handlePositiveFeedback(context: Context, currentState: FeedbackState) {
        when (currentState) {
            // "Yes" to the like question turns the same review prompt into the rating question.
            FeedbackState.PROMPT_LIKE -> reviewSubject.onNext(FeedbackState.PROMPT_RATING)
            FeedbackState.PROMPT_RATING -> {
                track("Search feedback rate app")
                // The store listing opens before the prompt is dismissed. The empty lambda ignores
                // the callback.
                GooglePlay.goToAppListing(context) {}
                dismiss(reviewSubject)
            }
            FeedbackState.PROMPT_FEEDBACK -> {
                // The review prompt is dismissed at once. The comment dialog then dismisses the
                // rating prompt when it is answered.
                handleFeedback(context)
                dismiss(reviewSubject)
            }
            FeedbackState.DISMISSED -> Unit
        }
    }

    override fun handleNegativeFeedback(currentState: FeedbackState) {
        when (currentState) {
            // "No" to the like question asks for feedback instead, while "no" at either later step
            // ends the prompt.
            FeedbackState.PROMPT_LIKE -> reviewSubject.onNext(FeedbackState.PROMPT_FEEDBACK)
            FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK -> dismiss(reviewSubject)
            FeedbackState.DISMISSED -> Unit
        }
    }

    override fun dispose() {
        // `clear` cancels pending sends but leaves the container usable, so comments sent after
        // dispose are still added.
        disposables.clear()
    }

    private fun sendComment(comment: String) {
        // Empty and whitespace-only comments are dropped without a request.
        if (comment.isBlank()) return
        disposables.add(
            feedbackService.sendFeedback(SearchFeedback(comment))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { NmpLog.e(this, it) }),
        )
    }

    private fun dismiss(subject: BehaviorSubject<FeedbackState>) {
        // The key is shared by both prompts, so dismissing either one silences both through
        // isFeedbackDismissed.
        userPreferences.setPref(DISMISSED_AT_KEY, System.currentTimeMillis().toString())
        subject.onNext(FeedbackState.DISMISSED)
    }

    /**
     * A stored value that does not parse as a Long counts as never dismissed.
     */
    private fun dismissedAt(): Long? = userPreferences.getPref(DISMISSED_AT_KEY)?.toLongOrNull()

    /**
     * Every event uses the same "search_feedback" object, and only the event name differs.
     */
    private fun track(name: String) {
        tracker.track(
            PulseEvent.clickObject(
                PulseIntent.Open, name,
                PulseEvent.EventObject("search_feedback", "UIElement", null, "Feedback"),
            ),
        )
    }

    companion object {
        const val ASK_AGAIN_DAYS = 90L
        private const val DISMISSED_AT_KEY = "search_feedback_dismissed_at"
    }
}
