/*
 * Edits a form of single-choice questions, keeping all answers in widgetData as a map keyed by
 * question id. Each QuestionWidget reports a selection through onValuesChanged, which writes that
 * answer into widgetData and refreshes the button states. Save passes the whole value to the outer
 * listener and closes the sheet. The reset button, after confirmation, clears every answer,
 * notifies the listener and repopulates the widgets. Closing with answers that differ from the
 * snapshot taken at construction asks first, and confirming the discard restores that snapshot.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.children

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.ComplexWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.QuestionFormWidgetModel

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.textbox.RoundedBoxLayout

internal class QuestionFormBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: QuestionFormWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, title), WidgetValueChangeListener {
    /**
     * The init block reads these fields, so onContentLayoutInflated must have assigned them before
     * init runs.
     */
    private lateinit var descriptionView: TextView
    private lateinit var helpTextLayout: RoundedBoxLayout
    private lateinit var questionsContainer: ViewGroup

    private lateinit var saveButton: Button
    /**
     * Save is enabled only when the answer map holds exactly this many entries.
     */
    private val questionCount = widgetModel.questions.size
    /**
     * The answers at construction, copied with toMap. They are compared in getChangesToDiscard and
     * written back when a discard is confirmed.
     */
    private val initialAnswers: Map<String, String>? = getCurrentAnswers()?.toMap()
    /**
     * Holds the one open confirmation dialog. The previous dialog is dismissed before a new one is
     * shown.
     */
    private var alertDialog: AlertDialog? = null

    override fun getContentLayout(): Int = R.layout.adinput_question_form_content

    override fun isDismissDestructive(): Boolean = true

    override fun onContentLayoutInflated(contentContainer: View) {
        descriptionView = contentContainer.findViewById(R.id.question_form_description)
        helpTextLayout = contentContainer.findViewById(R.id.question_form_helptext)
        questionsContainer = contentContainer.findViewById(R.id.question_form_questions)
        saveButton = contentContainer.findViewById(R.id.question_form_save)
    }

    /**
     * Called by each QuestionWidget. Here widgetModel is the question's model, whose id becomes
     * the answer key, and commitDelay is ignored.
     */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        updateAnswer(widgetModel.id, values)
        updateButtonStates()
    }

    init {
        ViewUtil.setTextHideEmpty(descriptionView, widgetModel.description)
        helpTextLayout.visibility = if (widgetModel.helpText.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        helpTextLayout.setBodyText(widgetModel.helpText)

        // The lambda parameter shadows the class's widgetModel. Each element is one question
        // model, and the widgets are added in list order.
        widgetModel.questions.forEachIndexed { index, widgetModel ->
            val widget = QuestionWidget(ContextThemeWrapper(context, no.fenrivex.dna.R.style.Theme_NMP))
            widget.configureWithModel(widgetModel)
            populateAnswer(widget, widgetModel)
            widget.setChangeListener(this)
            // The first question keeps its own top padding. Each later one gets padding_medium as
            // spacing from the one above.
            val paddingTop = if (index > 0) {
                widget.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium)
            } else {
                widget.paddingTop
            }
            widget.setPadding(widget.paddingLeft, paddingTop, widget.paddingRight, widget.paddingBottom)
            questionsContainer.addView(widget)
        }
        saveButton.setOnClickListener { saveQuestionForm() }
        emptyFormButton.setOnClickListener {
            showEmptyFormWarning()
        }
        emptyFormButton.visibility = View.VISIBLE
        updateButtonStates()
    }

    /**
     * Matches children to questions by position, so it relies on the container holding the
     * question widgets in the same order as widgetModel.questions.
     */
    private fun updateForm(widgetModel: QuestionFormWidgetModel) {
        questionsContainer.children.forEachIndexed { index, view ->
            val widget = view as? QuestionWidget
            widget?.let {
                populateAnswer(
                    it,
                    widgetModel.questions[index] as AdInputWidgetModel
                )
            }
        }
        updateButtonStates()
    }

    // The sheet's reset button is used to empty the whole form
    private val emptyFormButton: Button
        get() {
            return resetButton
        }

    /**
     * Sends the values with zero delay. It calls super.dismiss directly so the discard check is
     * skipped.
     */
    private fun saveQuestionForm() {
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0)
        super.dismiss()
    }

    /**
     * The listener receives null. updateForm then gives every widget a null answer, which clears
     * its radio selection.
     */
    private fun removeAllAnswers() {
        widgetData.values = null
        changeListener.onValuesChanged(widgetModel, widgetData.values, 0)
        updateForm(widgetModel)
    }

    private fun getCurrentAnswers(): Map<String, String>? {
        return QuestionFormWidget.getAnswers(widgetData)
    }

    /**
     * Returns false when nothing is answered, even if the form started with answers. For example,
     * after a reset to null, closing the sheet does not prompt.
     */
    private fun getChangesToDiscard(): Boolean {
        return getCurrentAnswers() != null && getCurrentAnswers() != initialAnswers
    }

    /**
     * Rebuilds the answers from scratch. A null map leaves values as null.
     */
    private fun setAnswers(answers: Map<String, String>?) {
        widgetData.values = null
        answers?.forEach { (key, value) ->
            updateAnswer(key, value)
        }
    }

    /**
     * Writes one question's answer into the combined value held by widgetData, leaving the other
     * questions' entries to ComplexWidget.
     */
    private fun updateAnswer(questionId: String, answer: Any?) {
        val parentValues = ComplexWidget.buildParentValues(
            widgetData,
            answer
        )
        ComplexWidget.replaceChildValues(
            parentValues,
            questionId,
            answer)
        widgetData.values = parentValues
    }

    /**
     * Example with 3 questions and 2 answered: reset is enabled and save is disabled. With none
     * answered, both are disabled.
     */
    private fun updateButtonStates() {
        emptyFormButton.isEnabled = getCurrentAnswers() != null
        saveButton.isEnabled = getCurrentAnswers()?.let {
            questionCount == it.size
        } ?: false
    }

    /**
     * Wraps the stored answer in a fresh DynamicWidgetData for that question. A missing answer
     * becomes null, so the widget shows no selection.
     */
    private fun populateAnswer(widget: QuestionWidget, model: AdInputWidgetModel) {
        val data = DynamicWidgetData(model.id, model.widgetType)
        data.values = findAnswer(model.id)
        widget.updateWithDynamicData(data)
    }

    private fun findAnswer(questionKey: String): String? {
        return getCurrentAnswers()?.get(questionKey)
    }

    override fun dismiss() {
        // When the sheet is not showing, dismissal goes straight through without a prompt.
        if (isShowing && getChangesToDiscard()) {
            showDiscardWarning()
        } else {
            super.dismiss()
        }
    }

    private fun showDiscardWarning() {
        alertDialog?.dismiss()
        alertDialog = createDiscardDialog()
        alertDialog?.show()
    }

    private fun createDiscardDialog(): AlertDialog {
        return DestructiveAlertDialogBuilder(ContextThemeWrapper(context, no.fenrivex.dna.R.style.Theme_NMP))
            .setMessage(R.string.ad_editor_question_form_dialog_discard_warning)
            .setNegativeButton(no.fenrivex.dna.R.string.back, null)
            .setPositiveButton(R.string.ad_editor_discard) { _, _ ->
                setAnswers(initialAnswers)
                // Uses super.dismiss so the overridden check is not run again.
                super.dismiss()
            }
            .create()
    }

    private fun showEmptyFormWarning() {
        alertDialog?.dismiss()
        alertDialog = createEmptyFormDialog()
        alertDialog?.show()
    }

    private fun createEmptyFormDialog(): AlertDialog {
        return DestructiveAlertDialogBuilder(ContextThemeWrapper(context, no.fenrivex.dna.R.style.Theme_NMP))
            .setMessage(R.string.ad_editor_question_form_dialog_empty_warning)
            .setNegativeButton(no.fenrivex.dna.R.string.back, null)
            .setPositiveButton(R.string.ad_editor_reset) { _, _ ->
                removeAllAnswers()
            }
            .create()
    }
}
