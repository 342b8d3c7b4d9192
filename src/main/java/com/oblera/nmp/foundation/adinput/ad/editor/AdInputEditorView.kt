package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetSection
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.magic

/**
 * The ad editor's screen (layout adinput_editor_view): the form's widgets and its proceed view in a list
 * ([AdInputEditorAdapter], with the widgets that its scope's [WidgetMapper] makes), a progress while the form loads, and
 * the failure when it can't. Its scope's [AdInputEditorPresenter] drives it.
 */
class AdInputEditorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewLifecycle {
    private val presenter: AdInputEditorPresenter by magic()
    private val widgetMapper: WidgetMapper by magic()
    private val progress by find<ProgressBar>(R.id.adinput_editor_progress)
    private val recycler by find<RecyclerView>(R.id.adinput_editor_recycler)
    private val failure by find<TextView>(R.id.adinput_editor_result_layout)
    private lateinit var adapter: AdInputEditorAdapter
    private var hiddenStateChanges: Job? = null

    override fun onCreate() {
        adapter = AdInputEditorAdapter(context, presenter, widgetMapper)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        // A widget that hides or shows itself changes the form's list.
        hiddenStateChanges = MainScope().launch {
            presenter.widgetHiddenStateChanges.collect {
                adapter.updateVisibleWidgetsMap()
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        hiddenStateChanges?.cancel()
    }

    fun showProgress() {
        progress.isVisible = true
        recycler.isVisible = false
        failure.isVisible = false
    }

    fun showForm(sections: List<AdInputWidgetSection>, editor: AdInputEditor) {
        adapter.buildFormWithoutValues(sections)
        adapter.updateAllWidgetsWithValues(editor)
        adapter.notifyDataSetChanged()
        progress.isVisible = false
        recycler.isVisible = true
    }

    /** The editor's values, sync or upload state have changed. */
    fun onEditorChanged(editor: AdInputEditor) {
        adapter.updateAllWidgetsWithValues(editor)
        adapter.refreshProceedView()
    }

    fun onManualSave() {
        adapter.onManualSaveInvoked()
    }

    fun showError() {
        progress.isVisible = false
        recycler.isVisible = false
        failure.isVisible = true
    }

    fun showSaveFailed() {
        context.toast(R.string.ad_editor_save_fail)
    }

    fun showImageUploadFailed() {
        context.toast(R.string.ad_editor_picture_upload_failure)
    }
}
