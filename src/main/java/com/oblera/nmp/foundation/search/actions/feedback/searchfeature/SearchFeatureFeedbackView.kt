/*
 * A FrameLayout that shows a feedback prompt for a search feature and cross-fades to a thank-you
 * message once feedback is given. Construction inflates a list or card layout, fills text and
 * image from the SearchFeatureProvider, wires the button to the presenter, and starts in the
 * prompt state. While attached, it follows the presenter's state stream and maps PROMPT_FEEDBACK
 * and FEEDBACK_GIVEN onto setFeedbackGiven. The feedbackGiven field remembers the last state, so
 * only a change from prompt to thanks animates.
 */
package com.oblera.nmp.foundation.search.actions.feedback.searchfeature

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.oblera.nmp.foundation.search.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.createPresenter
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil

@SuppressLint("ViewConstructor")
class SearchFeatureFeedbackView(
    context: Context,
    listDisplay: Boolean,
    featureProvider: SearchFeatureProvider,
) : FrameLayout(context) {

    interface Presenter {
        val searchFeatureFeedbackState: Observable<SearchFeatureFeedbackState>
        fun leaveSearchFeatureFeedbackClicked()
    }

    /**
     * Created on first use, which is the attach subscription or a button click, because the click
     * lambda reads it only when invoked.
     */
    val presenter: Presenter by lazy { createPresenter(context) }

    enum class SearchFeatureFeedbackState {
        DISMISSED,
        PROMPT_FEEDBACK,
        FEEDBACK_GIVEN,
    }

    /**
     * The same ids are looked up whichever layout was inflated, so both the list and card layouts
     * need every one of them.
     */
    private val promptContainer: ViewGroup by ViewUtil.find(this, R.id.feature_feedback_prompt_container)
    private val thanksContainer: ViewGroup by ViewUtil.find(this, R.id.feature_feedback_thanks_container)
    private val promptTitle: TextView by ViewUtil.find(this, R.id.feature_feedback_prompt_title)
    private val thanksTitle: TextView by ViewUtil.find(this, R.id.feature_feedback_thanks_title)
    private val thanksMessage: TextView by ViewUtil.find(this, R.id.feature_feedback_thanks_message)
    private val promptImage: ImageView by ViewUtil.find(this, R.id.feedback_prompt_image)
    private val feedbackButton: Button by ViewUtil.find(this, R.id.feature_feedback_button)
    /**
     * Holds the state subscription from onAttachedToWindow until onDetachedFromWindow disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Last state applied, compared with the requested one to choose the animation duration.
     */
    private var feedbackGiven: Boolean = false

    init {
        val layout = if (listDisplay) {
            R.layout.foundation_feature_feedback_prompt_view_list
        } else {
            R.layout.foundation_feature_feedback_prompt_view_card
        }
        // With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout,
        // so the lookups below find its views.
        LayoutInflater.from(context).inflate(layout, this, true)
        for (view in listOf(promptTitle, thanksTitle, thanksMessage)) {
            // List rows align text to the start and centre it vertically; cards centre it both
            // ways.
            view.gravity = if (listDisplay) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
        }

        thanksTitle.text = featureProvider.getThanksTitle()
        thanksMessage.text = featureProvider.getThanksMessage()
        promptTitle.text = featureProvider.getPromptTitle()
        feedbackButton.text = featureProvider.getFeedbackButtonText()
        feedbackButton.setOnClickListener { presenter.leaveSearchFeatureFeedbackClicked() }
        // With a null resource the layout's own image is left as it is.
        featureProvider.getPromptImageResource()?.let { promptImage.setImageResource(it) }

        // Shows the prompt before any presenter state arrives.
        setFeedbackGiven(false)
    }

    private fun setFeedbackGiven(isGiven: Boolean) {
        // Restores full opacity and the original position, undoing any earlier slide-out.
        if (!isGiven) {
            promptContainer.visibility = View.VISIBLE
            promptContainer.alpha = 1f
            promptContainer.translationY = 0f
            thanksContainer.visibility = View.INVISIBLE
        } else {
            // Going from prompt to thanks takes 200 ms; a repeated FEEDBACK_GIVEN uses 0 ms and
            // jumps to the end state.
            val animationDuration = if (feedbackGiven != isGiven) 200L else 0L
            promptContainer.visibility = View.VISIBLE
            // The prompt slides up by half its height while fading, and is hidden at the end; with
            // a height of 120 it ends at -60, and before layout the height is 0, so it only fades.
            promptContainer.animate()
                .translationY(-promptContainer.height * .5f)
                .setDuration(animationDuration)
                .alpha(0f)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction { promptContainer.visibility = View.INVISIBLE }
                .start()
            thanksContainer.visibility = View.VISIBLE
            // Thanks starts half its height lower and transparent, then rises to 0 and fades in.
            thanksContainer.translationY = thanksContainer.height * .5f
            thanksContainer.alpha = 0f
            thanksContainer.animate()
                .translationY(0f)
                .setDuration(animationDuration)
                .alpha(1f)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        feedbackGiven = isGiven
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An error is reported and ends the stream, so the view keeps the last state it showed.
        disposable = presenter.searchFeatureFeedbackState.subscribe(
            { searchFeatureFeedbackState ->
                when (searchFeatureFeedbackState) {
                    // DISMISSED falls to the else branch and changes nothing in this view.
                    SearchFeatureFeedbackState.PROMPT_FEEDBACK -> setFeedbackGiven(false)
                    SearchFeatureFeedbackState.FEEDBACK_GIVEN -> setFeedbackGiven(true)
                    else -> Unit
                }
            },
            { e ->
                AssertUtils.sendException(Throwable("Error in SearchFeatureFeedbackView", e))
            }
        )
    }

    override fun onDetachedFromWindow() {
        // Stops updates to a detached view; a later attach subscribes again.
        disposable?.dispose()
        super.onDetachedFromWindow()
    }
}
