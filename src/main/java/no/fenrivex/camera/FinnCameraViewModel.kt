package no.fenrivex.camera

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.camera.model.AspectRatio
import no.fenrivex.camera.model.FlashState
import no.fenrivex.camera.model.LensFacing
import no.fenrivex.camera.model.NavigationEvent
import no.fenrivex.camera.workmanager.DeletePhotosWorker

/** What FinnCamera shows: the lens, flash, crop and grid settings and the photos taken so far. */
data class FinnCameraState(
    val lensFacing: LensFacing = LensFacing.Back,
    val flashState: FlashState = FlashState.Off,
    val aspectRatio: AspectRatio = AspectRatio.ThreeToFour,
    val showGrid: Boolean = false,
    val photoUrls: List<Uri> = emptyList(),
    val multiplePhotos: Boolean = false,
    val showCancelDialog: Boolean = false,
)

/**
 * The generic camera's state and its way out. Photos are saved by takePhoto and come in through
 * [onNewPhoto]; in single photo mode the first one is handed back at once, otherwise the user
 * confirms them with the close button. Photos that are thrown away are deleted by
 * DeletePhotosWorker.
 */
class FinnCameraViewModel(
    cameraMode: CameraMode,
    private val context: Context,
) : ViewModel() {
    private val mutableState = MutableStateFlow(FinnCameraState(multiplePhotos = cameraMode.multiplePhotos))
    val state: StateFlow<FinnCameraState> = mutableState.asStateFlow()

    private val navigationChannel = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEvents: Flow<NavigationEvent> = navigationChannel.receiveAsFlow()

    private fun navigate(event: NavigationEvent) {
        viewModelScope.launch { navigationChannel.send(event) }
    }

    fun onNewPhoto(photoUrl: Uri) {
        mutableState.update { it.copy(photoUrls = it.photoUrls + photoUrl) }
        if (!state.value.multiplePhotos) navigate(NavigationEvent.Confirm(listOf(photoUrl)))
    }

    fun deletePhotos(photoUrls: Set<Uri>) {
        mutableState.update { state -> state.copy(photoUrls = state.photoUrls.filterNot { it in photoUrls }) }
        val request = OneTimeWorkRequestBuilder<DeletePhotosWorker>()
            .setInputData(workDataOf("PHOTO_URIS" to photoUrls.map { it.toString() }.toTypedArray()))
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    fun onToggleFlashState() = mutableState.update {
        it.copy(flashState = FlashState.entries[(it.flashState.ordinal + 1) % FlashState.entries.size])
    }

    fun toggleLensFacing() = mutableState.update {
        it.copy(lensFacing = if (it.lensFacing == LensFacing.Back) LensFacing.Front else LensFacing.Back)
    }

    fun onToggleAspectRatio() = mutableState.update {
        it.copy(aspectRatio = if (it.aspectRatio == AspectRatio.ThreeToFour) AspectRatio.OneToOne else AspectRatio.ThreeToFour)
    }

    /** The preview's setting button: shows or hides the alignment grid. */
    fun onOpenSettings() = mutableState.update { it.copy(showGrid = !it.showGrid) }

    /** The close button: hands back the photos taken, or leaves when there are none. */
    fun onCloseButtonClicked() {
        val photos = state.value.photoUrls
        navigate(if (photos.isEmpty()) NavigationEvent.Cancel else NavigationEvent.Confirm(photos))
    }

    /** Cancel leaves at once without photos, and asks first when photos would be thrown away. */
    fun onCancelClicked() {
        if (state.value.photoUrls.isEmpty()) {
            navigate(NavigationEvent.Cancel)
        } else {
            mutableState.update { it.copy(showCancelDialog = true) }
        }
    }

    fun onCancelConfirmed() {
        deletePhotos(state.value.photoUrls.toSet())
        hideCancelDialog()
        navigate(NavigationEvent.Cancel)
    }

    fun hideCancelDialog() = mutableState.update { it.copy(showCancelDialog = false) }

    fun goToSettingsClicked() = navigate(NavigationEvent.Settings)
}

/** Carries out the camera's navigation events on its fragment while the screen is shown. */
suspend fun cameraFragmentEffect(
    cameraViewModel: FinnCameraViewModel,
    fragment: CameraFragment,
) {
    cameraViewModel.navigationEvents.collect { fragment.handleNavigationEvent(it) }
}

