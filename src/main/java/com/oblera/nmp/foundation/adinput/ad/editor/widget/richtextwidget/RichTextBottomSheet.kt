/*
 * Presents a rich-text editor inside a bottom sheet and reports each edit as HTML to a change
 * listener. Once the content layout is inflated, the editor and the bold and bullet buttons are
 * bound and the touch handling is installed. The init block then loads any saved HTML and
 * subscribes to text changes. Each text change validates the new text and sends the editor's HTML
 * with a delay that depends on the widget type. Toggling bold or bullet re-sets the current text,
 * so toggles also reach the listener.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.richtextwidget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.richtexteditor.FinnText
import no.fenrivex.trustcomponent.ui.onTextChanged

/**
 * Falls back to an empty title when the model has no label.
 */
class RichTextBottomSheet(
    context: Context,
    private val widgetModel: AdInputWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, widgetModel.label ?: "") {

    private lateinit var finnEditText: FinnText
    private lateinit var bold: ImageButton
    private lateinit var bullet: ImageButton

    init {
        // Needs onContentLayoutInflated to have assigned finnEditText before this runs; otherwise
        // reading the lateinit field throws.
        configureViewsAfterLayoutInflated()
    }

    override fun getContentLayout(): Int {
        return R.layout.adinput_rich_text_bottom_sheet_content
    }

    override fun onContentLayoutInflated(contentContainer: View) {
        finnEditText = contentContainer.findViewById(R.id.finn_wysiwyg)
        bold = contentContainer.findViewById(R.id.bold)
        bullet = contentContainer.findViewById(R.id.bullet)
        setupBold()
        setupBullet()
        expand()
        setTextInputTouchBehavior()
    }

    // Keeps parent views from intercepting touches while the editor is being touched
    @SuppressLint("ClickableViewAccessibility")
    private fun setTextInputTouchBehavior() {
        // Disallows interception from the first touch event and allows it again on ACTION_UP;
        // returning false lets the editor still handle the touch itself.
        finnEditText.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }
    }

    override fun isDismissDestructive(): Boolean {
        return false
    }

    private fun configureViewsAfterLayoutInflated() {
        // An empty or null saved value leaves the editor blank instead of parsing it as HTML.
        widgetModel.label?.let { finnEditText.hint = it }
        if (widgetData.stringValue.isNotNullOrEmpty()) {
            finnEditText.fromHtml(widgetData.stringValue)
        }

        // Validation gets the plain changed text, but the listener gets the editor's HTML.
        finnEditText.onTextChanged {
            widgetData.validateDirty(widgetModel, it)
            val delay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener.onValuesChanged(widgetModel, finnEditText.toHtml(), delay)
        }
    }

    private fun setupBold() {
        bold.setOnClickListener {
            // 1 is the bold format
            finnEditText.bold(!finnEditText.contains(1))
            triggerTextChangeWithCurrent(finnEditText)
        }
        // Consumes long presses so they trigger no other handling.
        bold.setOnLongClickListener { true }
    }

    private fun setupBullet() {
        bullet.setOnClickListener {
            // 5 is the bullet format
            finnEditText.bullet(!finnEditText.contains(5))
            triggerTextChangeWithCurrent(finnEditText)
        }
        bullet.setOnLongClickListener { true }
    }

    private fun triggerTextChangeWithCurrent(text: FinnText) {
        // Re-setting the same text fires onTextChanged, so a format toggle reaches the listener
        // even when no characters change.
        ViewUtil.setTextWithCursorEnd(text, text.text)
    }
}
