/*
 * Builds its whole layout in code, with no layout file. The comment step's views (question,
 * comment box, help and send button) are always added hidden, and a rating tap reveals them only
 * when the config has a comment step. The tapped rating is kept in `picked` until the send button
 * reads it. Both ways of sending go through `send`, which reports and then dismisses the sheet.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.feedback.FeedbackConfig

/**
 * The sheet in which the user rates an ad editor's feedback entry: the ratings of [config] as buttons; without a comment
 * step a rating is sent at once, with one the picked rating's question and the comment box follow, and the send button
 * sends both. [onFeedback] gets the rating and the comment (null when none was asked or written).
 */
class FeedbackBottomSheet(
    context: Context,
    private val config: FeedbackConfig,
    private val onFeedback: (rating: Int, comment: String?) -> Unit,
) : BottomSheetDialog(context) {

    /**
     * The rating tapped in a sheet with a comment step. It stays null without one, so the send
     * button's listener does nothing until a rating has been tapped.
     */
    private var picked: Int? = null

    init {
        // 16 dp in pixels; for example, a density of 2.0 gives 32 px on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        config.rating.title?.let { root.addView(TextView(context).apply { text = it }) }
        val ratingRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(ratingRow)
        config.rating.subTitle?.let { root.addView(TextView(context).apply { text = it }) }

        val comment = config.comment
        val question = TextView(context).apply { isVisible = false }
        val commentBox = EditText(context).apply {
            hint = comment?.hint
            isVisible = false
        }
        val help = TextView(context).apply { isVisible = false }
        val send = Button(context).apply {
            text = comment?.sendText
            isVisible = false
        }
        // Added below the title, the ratings row and the subtitle, in this order.
        listOf(question, commentBox, help, send).forEach(root::addView)

        config.rating.ratings.forEach { item ->
            ratingRow.addView(Button(context).apply {
                text = item.label
                setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                setOnClickListener {
                    // Without a comment step, a tap reports the rating with a null comment and
                    // closes the sheet.
                    if (comment == null) {
                        send(item.rating, null)
                    } else {
                        picked = item.rating
                        // A rating's own question wins over the comment step's title, and an empty
                        // result hides the question view.
                        question.text = item.question ?: comment.title
                        question.isVisible = question.text.isNotEmpty()
                        help.text = comment.helpText
                        help.isVisible = !comment.helpText.isNullOrEmpty()
                        commentBox.isVisible = true
                        send.isVisible = true
                        // Recomputed from the box's current text, so tapping another rating after
                        // typing keeps the button's state right; a required comment with an empty
                        // box disables it.
                        send.isEnabled = !comment.isCommentRequired || commentBox.text.isNotBlank()
                    }
                }
            })
        }
        // Enabled whenever there is no comment step or the comment isn't required; otherwise it is
        // enabled only while the text isn't blank.
        commentBox.doAfterTextChanged { text ->
            send.isEnabled = comment?.isCommentRequired != true || !text.isNullOrBlank()
        }
        send.setOnClickListener {
            // The comment is trimmed, and a blank one is reported as null; for example, "  " gives
            // null.
            picked?.let { rating -> send(rating, commentBox.text.toString().trim().ifEmpty { null }) }
        }
        setContentView(root)
    }

    private fun send(rating: Int, comment: String?) {
        onFeedback(rating, comment)
        dismiss()
    }
}
