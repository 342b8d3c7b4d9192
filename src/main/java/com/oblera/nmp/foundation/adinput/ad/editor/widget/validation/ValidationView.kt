package com.oblera.nmp.foundation.adinput.ad.editor.widget.validation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorAdapter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter

/**
 * The proceed view's count of the ad's values that break a rule of the editor's service (as its last sync counted
 * them); a tap shows every widget's violation and scrolls to the first shown widget that has one.
 */
class ValidationView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun update(presenter: AdInputEditorPresenter, adapter: AdInputEditorAdapter) {
        val problems = presenter.editor?.problemCount ?: 0
        isVisible = problems > 0
        text = resources.getQuantityString(R.plurals.ad_editor_validation_fields_invalid, problems, problems)
        setOnClickListener {
            adapter.enableAllViolations()
            adapter.filterEnabledWidgets().firstOrNull { adapter.widgetData[it.id]?.prioritizedViolation != null }
                ?.let { adapter.scrollToWidget(it.id, null) }
        }
    }
}
