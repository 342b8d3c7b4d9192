package com.oblera.nmp.foundation.adinput.ad.editor

import android.app.Dialog
import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.imageeditor.AdInputImageRepository
import com.oblera.nmp.foundation.adinput.ad.imageeditor.photoPickerRequests
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputFeedbackService
import com.oblera.nmp.foundation.adinput.ad.service.EditorFeedback
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetSection
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.koinext.getKoinScope
import retrofit2.HttpException

/**
 * The ad editor's presenter, one in the editor's Koin scope: it loads the ad's form and values into its view
 * ([AdInputEditorView]) and holds the editor service ([editor]) they are edited in, syncs the editor's values to the
 * ad when the editor asks (a change's auto-save, or the user's Save), uploads the images picked for the ad, shows a
 * widget's bottom sheet, sends the feedback a widget collects, and tells the form when a widget has hidden itself.
 */
class AdInputEditorPresenter(
    private val dialogStateContainer: DialogStateContainer,
    val state: AdInputEditorState,
    private val context: Context,
    private val feedbackService: AdInputFeedbackService,
    private val imageRepository: AdInputImageRepository,
    private val editorRepository: AdInputEditorRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ScreenFragmentPresenter<AdInputEditorView>(), AdInputEditor.SyncListener {
    private val scope = MainScope()
    private var bottomSheet: Dialog? = null
    private val hiddenStateChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var sections: List<AdInputWidgetSection>? = null
    private var loading: Job? = null

    /** The editor of the ad's values; null until the form has loaded. */
    var editor: AdInputEditor? = null
        private set

    /** Emits each time a widget of the form has changed whether it is shown; the form lays itself out again. */
    val widgetHiddenStateChanges: SharedFlow<Unit> get() = hiddenStateChanges

    override fun takeView(view: AdInputEditorView) {
        super.takeView(view)
        val loaded = editor
        val form = sections
        if (loaded != null && form != null) view.showForm(form, loaded) else loadEditor()
    }

    /** Loads the ad's form and values (again) and shows them. */
    fun loadEditor() {
        view?.showProgress()
        loading = scope.launch {
            runCatching { editorRepository.loadEditor(state.editorParams, editor?.adId ?: state.editorParams.adId) }
                .onSuccess { loaded ->
                    val loadedEditor = AdInputEditor(state.editorParams, loaded.adId, loaded.values, loaded.result, loaded.problemCount, this@AdInputEditorPresenter)
                    editor = loadedEditor
                    sections = loaded.sections
                    state.etagFailure = false
                    view?.showForm(loaded.sections, loadedEditor)
                }
                .onFailure { view?.showError() }
        }
    }

    override fun onSyncRequested(editor: AdInputEditor) {
        view?.onEditorChanged(editor)
        scope.launch {
            runCatching { editorRepository.save(state.editorParams, editor.adId, editor.values) }
                .onSuccess { (adId, result, problemCount) -> editor.onSynced(adId, result, problemCount) }
                .onFailure { error ->
                    editor.onSyncFailed()
                    // The ad changed elsewhere (its precondition failed): the widgets are configured anew.
                    state.etagFailure = (error as? HttpException)?.code() == 412
                    view?.showSaveFailed()
                }
            view?.onEditorChanged(editor)
        }
    }

    /** The user's Save: the values are synced now. */
    fun performManualSave() {
        editor?.save()
        view?.onManualSave()
    }

    /** Opens the photo picker of the form's images widget. */
    fun pickImage() {
        photoPickerRequests.tryEmit(Unit)
    }

    /** Uploads the picked images to the ad and adds them to its images. */
    fun handleImageUploadResult(result: ImageUploadResult) {
        val adId = editor?.adId ?: return
        scope.launch {
            // The form may load again meanwhile: each step takes the editor that stands then.
            val urls = result.images.mapNotNull { uri ->
                editor?.onImageUpload(true)
                editor?.let { view?.onEditorChanged(it) }
                // A failed or refused upload (null) drops the picture: the user is told.
                runCatching { imageRepository.upload(adId, uri) }.getOrNull().also {
                    editor?.onImageUpload(false)
                    if (it == null) view?.showImageUploadFailed()
                }
            }
            // A load of the form that runs meanwhile (the images widget loads it after a pick) ends first: the images go
            // to the editor that it stands up, which would otherwise replace the one they were added to.
            loading?.join()
            editor?.let {
                if (urls.isNotEmpty()) it.addImages(urls)
                view?.onEditorChanged(it)
            }
        }
    }

    /** Takes the order the image sorting gave the ad's images ([paths]). */
    fun onImagesSorted(paths: List<String>) {
        val loaded = editor ?: return
        loaded.setImages(paths)
        view?.onEditorChanged(loaded)
    }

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
