/*
 * Hosts the feedback prompt as an Android view that draws Compose content and acts as an ad editor
 * widget. configureWithModel stores the model in Compose state, which recomposes Content to show
 * FeedbackScreen; nothing is drawn before that. A button click builds a rating config from the
 * model's feedback specification and asks the shared presenter to show a bottom sheet. When the
 * sheet reports a rating and comment, the widget posts them, marks the model hidden and notifies
 * the presenter.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.feedback

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.FeedbackBottomSheet
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackSpecification
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackWidgetModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.feedback.FeedbackCommentConfig
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackRatingConfig
import no.fenrivex.feedback.RatingItem
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.R

class FeedbackWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs), AdInputWidget {

    /**
     * Looked up lazily from the view's context, and only ever used inside the click handler.
     */
    private val presenter by lazy {
        AdInputEditorPresenter.getInstance(context)
    }

    // we always start with null content
    private var widgetModel: FeedbackWidgetModel? by mutableStateOf(null)

    override var widgetBridge: WidgetBridge? = null

    /**
     * Before any model is set, the id falls back to an empty string and the type to UNKNOWN.
     */
    override val widgetId: String
        get() {
            return widgetModel?.id ?: ""
        }

    override val widgetType: WidgetType
        get() {
            return widgetModel?.widgetType ?: WidgetType.UNKNOWN
        }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The cast throws ClassCastException for any other model type. Assigning to the
        // state-backed property triggers recomposition of Content.
        this.widgetModel = model as FeedbackWidgetModel
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // Dynamic data is ignored; this widget's content comes only from its model.
        Unit
    }

    @Composable
    override fun Content() {
        // Returns early and draws nothing while the model is still null.
        val model = widgetModel ?: return

        NMPTheme {
            // Apparently, this will only be triggered on changes, so it should be safe.
            val onRateClick: () -> Unit = remember(model, this) {
                {
                    // The config is rebuilt from the specification on each click rather than kept
                    // between clicks.
                    val config = createConfig(model.feedback)
                    // The callback runs when the user submits in the sheet. The specification's
                    // path and id tell the presenter where to post the feedback.
                    presenter.showBottomSheet(FeedbackBottomSheet(context, config) { rating, comment ->
                        presenter.postFeedback(
                            containerId = model.feedback.path,
                            feedbackId = model.feedback.id,
                            rating = rating,
                            comment = comment
                        )
                        // The hidden flag is set before the presenter is notified, so the
                        // presenter sees the new value when it reacts.
                        model.hidden = true
                        presenter.onWidgetHiddenStateChange()
                    })
                }
            }
            FeedbackScreen(model = model, onRateClick = onRateClick)
        }
    }

    companion object {
        /**
         * Maps each option to a RatingItem, then decides whether actionText becomes the comment
         * box text or the rating subtitle.
         */
        private fun createConfig(spec: FeedbackSpecification): FeedbackConfig {
            val ratings = spec.options.mapIndexed { index, it ->
                val rating = try {
                    // For example, types "1" and "2" give ratings 1 and 2. Types "positive" and
                    // "negative" fail to parse, so they fall back to their indices 0 and 1.
                    it.type.toInt()
                } catch (e: NumberFormatException) {
                    index
                }
                // 0 is Android's null resource id, used for any type other than positive or
                // negative.
                val icon = when (it.type) {
                    "positive" -> R.drawable.ic_thumb_up
                    "negative" -> R.drawable.ic_thumb_down
                    else -> 0
                }
                RatingItem(icon, rating, it.label, it.question)
            }
            // True only when every option has a question; an empty option list also yields true.
            val hasPerRatingSubTitle = ratings.all { it.question != null }
            // A comment box exists only when every option has a question and actionText is
            // non-empty; it then receives helpText and actionText.
            val commentBox = spec.actionText.takeIf { hasPerRatingSubTitle && it.isNotNullOrEmpty() }?.let {
                FeedbackCommentConfig(null, null, spec.helpText, it, false)
            }
            // Without a comment box, actionText (possibly null) becomes the rating subtitle
            // instead, so it is never shown in both places.
            val subTitle = spec.actionText.takeIf { commentBox == null }
            val ratingConfig = FeedbackRatingConfig(spec.title, ratings, subTitle)
            return FeedbackConfig(ratingConfig, commentBox)
        }
    }
}
