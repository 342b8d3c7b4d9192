package com.oblera.nmp.foundation.adinput.ad.editor

import android.app.Dialog
import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.imageeditor.AdInputImageRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputFeedbackService
import com.oblera.nmp.foundation.adinput.ad.service.EditorFeedback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.getKoinScope

/**
 * The ad editor's presenter, as far as the vehicle editor's widgets use it (the editor kit, issue 15, holds the rest):
 * it shows a widget's bottom sheet, sends the feedback a widget collects to the editor's feedback service, and tells
 * the form when a widget has hidden itself. One presenter lives in the editor's Koin scope.
 */
class AdInputEditorPresenter(
    private val dialogStateContainer: DialogStateContainer,
    val state: AdInputEditorState,
    private val context: Context,
    private val feedbackService: AdInputFeedbackService,
    private val imageRepository: AdInputImageRepository,
    private val editorRepository: AdInputEditorRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    private val scope = MainScope()
    private var bottomSheet: Dialog? = null
    private val hiddenStateChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each time a widget of the form has changed whether it is shown; the form lays itself out again. */
    val widgetHiddenStateChanges: SharedFlow<Unit> get() = hiddenStateChanges

    /** Shows [sheet] in place of the sheet shown before, if any. */
    fun showBottomSheet(sheet: Dialog) {
        bottomSheet?.dismiss()
        bottomSheet = sheet
        sheet.show()
    }

    /** Sends the user's [rating] (and [comment], if any) of the feedback entry [feedbackId] of the form [containerId]. */
    fun postFeedback(containerId: String, feedbackId: String, rating: Int, comment: String?) {
        scope.launch {
            runCatching { feedbackService.postFeedback(containerId, EditorFeedback(feedbackId, rating, comment)) }
        }
    }

    fun onWidgetHiddenStateChange() {
        hiddenStateChanges.tryEmit(Unit)
    }

    companion object {
        /** The presenter of the editor that [context] belongs to. */
        fun getInstance(context: Context): AdInputEditorPresenter = context.getKoinScope()!!.get()
    }
}
