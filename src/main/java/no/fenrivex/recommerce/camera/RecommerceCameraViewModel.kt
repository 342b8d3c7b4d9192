package no.fenrivex.recommerce.camera

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.camera.models.ButtonState
import no.fenrivex.recommerce.camera.models.Origin
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.PlaceholderAddPhoto
import no.fenrivex.recommerce.camera.models.PlaceholderPlain
import no.fenrivex.recommerce.camera.models.PlaceholderUploading
import no.fenrivex.recommerce.camera.models.ShadowPhoto
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.camera.usecases.PhotoPartialUpdateUseCase
import no.fenrivex.recommerce.camera.usecases.UploadPhotoUseCase
import no.fenrivex.recommerce.common.removePhoto
import no.fenrivex.recommerce.common.replaceLoadingPhoto
import no.fenrivex.ui.components.compose.result.State
import kotlin.math.roundToInt

/**
 * What the AI camera shows: the item's load state, the photo strip (photos, then the slot that
 * opens the gallery and empty slots up to nine), the photo shown large, the latest uploaded photo
 * above the camera, the proceed button and the zoom button.
 */
data class ViewState(
    val networkState: State<Unit> = State.Loading,
    val photos: List<PhotoItem> = emptyList(),
    val selectedPhoto: Photo? = null,
    val proceedState: ButtonState = ButtonState.UploadPhotoSkip,
    val zoomButtonState: ZoomButtonState = ZoomButtonState(false, "1x", DEFAULT_ZOOM, false),
    val autoScrollToLatest: Boolean = false,
) {
    val shadowPhoto: Photo? get() = photos.lastOrNull { it is Photo && it.pictureResult != null } as Photo?
}

/** Opens the app's settings page, where a denied camera permission is given. */
object OpenAppSettings : Event

/** On to the photo step, where the item's photos come from the gallery instead. */
object UploadPhotos : Event

/** On to the flow's category step, with the item's photos stored. */
data class ToCategory(val adId: Long) : Event

/**
 * The AI camera of the item creation flow for an item of [adType]: it loads the flow's item (or
 * creates it), uploads each photo taken or picked from the gallery and stores the photos on the
 * item, and goes on to the flow's next step once the photos are confirmed in their sheet.
 */
class RecommerceCameraViewModel(
    private val adType: AdInType,
    private val adStateManager: AdStateManager,
    private val getAdUseCase: GetAdUseCase,
    private val createAdUseCase: CreateAdUseCase,
    private val uploadPhotoUseCase: UploadPhotoUseCase,
    private val photoPartialUpdateUseCase: PhotoPartialUpdateUseCase,
) : ViewModel() {
    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    private val _showBottomSheet = MutableStateFlow(false)
    val showBottomSheet: StateFlow<Boolean> = _showBottomSheet.asStateFlow()

    private val _photoUploadFailedEvent = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    val photoUploadFailedEvent: Flow<Throwable> get() = _photoUploadFailedEvent

    private val events = Channel<Event>(Channel.BUFFERED)
    val event: Flow<Event> = events.receiveAsFlow()

    /** The item in progress. */
    val adId: Long get() = adStateManager.getAdId()

    /** The zoom that the zoom button switches to from the default: wide angle where the camera has it. */
    private var alternativeZoom = 2F

    init {
        getOrCreateItem()
    }

    internal fun getOrCreateItem() {
        _viewState.update { it.copy(networkState = State.Loading) }
        viewModelScope.launch {
            val itemId = adStateManager.getAdId()
            val item = if (itemId == -1L) createAdUseCase.createNewItem(adType) else getAdUseCase.getAd(itemId)
            item.fold(
                { error -> _viewState.update { it.copy(networkState = State.Error(error)) } },
                { ad -> updatePhotos(State.Success(Unit)) { ad.shadowPhotos.orEmpty().map(::ShadowPhoto) } },
            )
        }
    }

    fun retry() = getOrCreateItem()

    /** The capture starts: its slot shows as uploading until the photo is saved. */
    fun onShutterButtonClicked() {
        updatePhotos { it + PlaceholderUploading(it.size) }
    }

    fun onPhotosAdded(uris: List<Uri>, origin: Origin) {
        updatePhotos { photos -> photos.filterNot { it is PlaceholderUploading } + uris.map { PhotoUpload(it, origin) } }
        viewModelScope.launch {
            uris.forEach { uri ->
                uploadPhotoUseCase.uploadPhotoToCdn(uri, adStateManager.getAdId()).fold(
                    { error ->
                        updatePhotos { it.toMutableList().apply { removePhoto(uri) } }
                        _photoUploadFailedEvent.emit(error)
                    },
                    { result -> updatePhotos { it.toMutableList().apply { replaceLoadingPhoto(uri, result, origin) } } },
                )
            }
            storePhotos()
        }
    }

    fun onPhotoDeleted(photo: Photo) {
        updatePhotos { photos -> photos.filterNot { it.id == photo.id } }
        viewModelScope.launch { storePhotos() }
    }

    fun onPhotoSelected(photo: Photo) = _viewState.update { it.copy(selectedPhoto = photo) }

    fun onPhotoUnselected() = _viewState.update { it.copy(selectedPhoto = null) }

    fun toSettings() {
        events.trySend(OpenAppSettings)
    }

    /** With no photo the photos come from the photo step instead; with photos their sheet asks to confirm them. */
    fun onProceed() {
        if (_viewState.value.proceedState == ButtonState.UploadPhotoSkip) {
            events.trySend(UploadPhotos)
        } else {
            _showBottomSheet.value = true
        }
    }

    fun onBottomSheetDismissed() {
        _showBottomSheet.value = false
    }

    fun onBottomSheetProceed() {
        _showBottomSheet.value = false
        events.trySend(ToCategory(adStateManager.getAdId()))
    }

    /** The camera's smallest zoom: below the default, the zoom button offers that wide angle. */
    fun updateZoomButtonOptions(minZoom: Float) {
        if (minZoom < DEFAULT_ZOOM) alternativeZoom = minZoom
    }

    fun onZoomClicked() {
        val zoom = if (_viewState.value.zoomButtonState.active) DEFAULT_ZOOM else alternativeZoom
        onZoomLevelChanged(zoom, updateCameraZoom = true)
    }

    /** A zoom that the camera reports ([updateCameraZoom] false) shows as it changes; one from the button is set on the camera. */
    fun onZoomLevelChanged(zoom: Float, updateCameraZoom: Boolean) {
        _viewState.update { state ->
            state.copy(
                zoomButtonState = ZoomButtonState(
                    active = zoom != DEFAULT_ZOOM,
                    zoomLevel = "${((zoom * 10).roundToInt() / 10f).toString().removeSuffix(".0")}x",
                    zoomRatio = zoom,
                    hasRealTimeZoom = state.zoomButtonState.hasRealTimeZoom || !updateCameraZoom,
                ),
            )
        }
    }

    private suspend fun storePhotos() {
        photoPartialUpdateUseCase.partialUpdateWithPhoto(_viewState.value.photos).onLeft { error ->
            _viewState.update { it.copy(networkState = State.Error(error)) }
        }
    }

    /** The photos change as [change] says (placeholders aside); the strip gets its slots again and the proceed button its state. */
    private fun updatePhotos(networkState: State<Unit>? = null, change: (List<PhotoItem>) -> List<PhotoItem>) {
        _viewState.update { state ->
            val photos = change(state.photos.filterNot { it is PlaceholderAddPhoto || it is PlaceholderPlain })
            state.copy(
                networkState = networkState ?: state.networkState,
                photos = photos + PlaceholderAddPhoto(photos.size) +
                    (photos.size + 1 until MAX_PHOTOS).map(::PlaceholderPlain),
                proceedState = when {
                    photos.none { it is Photo } -> ButtonState.UploadPhotoSkip
                    photos.any { it is PhotoUpload || it is PlaceholderUploading } -> ButtonState.Done
                    else -> ButtonState.HighlightDone
                },
                autoScrollToLatest = true,
            )
        }
    }

    private companion object {
        const val MAX_PHOTOS = 9
    }
}
