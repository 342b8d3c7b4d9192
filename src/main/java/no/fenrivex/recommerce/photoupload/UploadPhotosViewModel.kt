/*
 * Runs the photo step of creating an ad: it fetches the current ad or creates one, shows the ad's
 * existing photos, uploads photos picked from the gallery, and sends the photo list to the server
 * after changes. All screen data lives in one state flow holding a load state and a grid of photo
 * items that is always padded with placeholders. Uploads started by onGalleryPhotosAdded wait
 * until the job stored by getAdWithPhotos completes, so the ad is loaded first. Navigation and
 * upload failures are one-shot events on shared flows, apart from the screen state.
 */
package no.fenrivex.recommerce.photoupload

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import no.fenrivex.ui.components.compose.result.State
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.Origin
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.Placeholder
import no.fenrivex.recommerce.camera.models.PlaceholderAddPhoto
import no.fenrivex.recommerce.camera.models.PlaceholderPlain
import no.fenrivex.recommerce.camera.models.ShadowPhoto
import no.fenrivex.recommerce.camera.tracking.RecommerceCameraTracking
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.camera.usecases.PhotoPartialUpdateUseCase
import no.fenrivex.recommerce.camera.usecases.UploadPhotoUseCase
import no.fenrivex.recommerce.common.removePhoto
import no.fenrivex.recommerce.common.replaceLoadingPhoto
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed

class UploadPhotosViewModel(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adStateManager: AdStateManager,
    private val getAdUseCase: GetAdUseCase,
    private val createAdUseCase: CreateAdUseCase,
    private val uploadPhotoUseCase: UploadPhotoUseCase,
    private val photoPartialUpdateUseCase: PhotoPartialUpdateUseCase,
) : ViewModel() {
    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never suspends or fails; if collectors
     * lag, an older pending event is replaced by the newer one.
     */
    private val _navigationEvent = MutableSharedFlow<ItemCreationNavigationEvent>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val _photoUploadFailedEvent = MutableSharedFlow<Throwable>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Stays Loading with no photos until getAdWithPhotos finishes or times out.
     */
    private val _viewState = MutableStateFlow(
        value = UploadPhotosViewState(
            state = State.Loading, photos = emptyList()
        )
    )
    val viewState: StateFlow<UploadPhotosViewState> = _viewState.asStateFlow()

    val navigationEvent: Flow<ItemCreationNavigationEvent> get() = _navigationEvent
    val photoUploadFailedEvent: Flow<Throwable> get() = _photoUploadFailedEvent

    /**
     * Replaced on every getAdWithPhotos call; uploads attach to whichever job is stored when
     * photos are added.
     */
    private var getItemJob: Job = Job()

    /**
     * Read from adStateManager on every call rather than cached, so each request uses whatever id
     * the manager holds at that moment.
     */
    private fun getItemId(): Long {
        return adStateManager.getAdId()
    }

    internal fun getAdWithPhotos() {
        getItemJob = viewModelScope.launch {
            try {
                // The 10 second limit covers the fetch or create call and the state update; only a
                // timeout is caught here.
                withTimeout(10000) {
                    // An id of -1 means no ad exists yet, so a new one is created
                    val getOrCreateItem = if (getItemId() == -1L) {
                        createAdUseCase.createNewItem(AdInType.RECOMMERCE)
                    } else {
                        getAdUseCase.getAd(getItemId())
                    }

                    // On failure the photo list is kept and only the state turns Error; on
                    // success, for example, three shadow photo URLs become three ShadowPhoto items
                    // plus six placeholders.
                    _viewState.update { state ->
                        getOrCreateItem.fold(
                            ifLeft = { state.copy(state = State.Error(it)) },
                            ifRight = {
                                state.copy(
                                    state = State.Success(Unit),
                                    photos = (it.shadowPhotos ?: emptyList()).map {
                                        ShadowPhoto(url = it)
                                    }.addPlaceholdersIfNeeded()
                                )
                            }
                        )
                    }
                }
            } catch (e: TimeoutCancellationException) {
                AssertUtils.sendFromAdInsertSellerExperienceTorget(e)
                _viewState.update { state ->
                    state.copy(state = State.Error(e))
                }
            }
        }
    }

    internal fun onGalleryPhotosAdded(uris: List<Uri>) {
        // Placeholders are dropped and only real photos kept before the new uploads are appended:
        // two photos plus three URIs give five items and four placeholders.
        _viewState.update { state ->
            state.copy(
                photos = (
                        state.photos.filterIsInstance<Photo>()
                                + uris.map {
                            PhotoUpload(
                                uri = it,
                                origin = Origin.IMAGE_GALLERY
                            )
                        }
                        ).addPlaceholdersIfNeeded()
            )
        }

        // Uploads wait for the ad to be loaded, then run in parallel batches of five
        getItemJob.invokeOnCompletion {
            viewModelScope.launch {
                // Twelve URIs upload as batches of 5, 5 and 2; each batch finishes in full before
                // the list is sent to the server, so the server gets one update per batch.
                uris.chunked(5).forEach { listToUpload ->
                    listToUpload.map { uri ->
                        async {
                            uploadSinglePhoto(uri)
                        }
                    }.awaitAll()
                    doPartialUpdateWithPhotos()
                }
            }
        }
    }

    /**
     * A successful upload swaps the loading entry for its result; a failed one removes the entry
     * from the grid.
     */
    private suspend fun uploadSinglePhoto(uri: Uri) {
        uploadPhotoUseCase.uploadPhotoToCdn(
            photoUrl = uri,
            adId = getItemId()
        ).onRight { uploadResult ->
            setFinalLonLoadingState(uri, uploadResult, Origin.IMAGE_GALLERY)
        }.onLeft {
            removeFailedPhoto(uri, it)
        }
    }

    private fun setFinalLonLoadingState(
        uri: Uri,
        pictureResult: PictureResult,
        origin: Origin
    ) {
        _viewState.update { state ->
            val photoItems = state.photos.filter { it !is PlaceholderPlain && it !is PlaceholderAddPhoto }.toMutableList()
            photoItems.replaceLoadingPhoto(uri, pictureResult, origin)
            state.copy(photos = photoItems.addPlaceholdersIfNeeded())
        }
    }

    private fun removeFailedPhoto(uri: Uri, throwable: Throwable) {
        // The grid is updated right away; reporting and the failure event go into a coroutine
        // because emit suspends.
        _viewState.update { state ->
            val photoItems = state.photos.filterNot { it is PlaceholderPlain || it is PlaceholderAddPhoto }.toMutableList()
            photoItems.removePhoto(uri)
            state.copy(photos = photoItems.addPlaceholdersIfNeeded())
        }
        viewModelScope.launch {
            AssertUtils.sendFromAdInsertSellerExperienceTorget(throwable)
            _photoUploadFailedEvent.emit(throwable)
        }
    }

    internal fun deletePhoto(photo: Photo) {
        _viewState.update { state ->
            val photoItems = state.photos.filterIsInstance<Photo>().filterNot {
                it.id == photo.id
            }
            state.copy(photos = photoItems.addPlaceholdersIfNeeded())
        }

        doPartialUpdateWithPhotos()
    }

    /**
     * Sends the photo list as it is when the coroutine runs; a failure marks the screen Error but
     * keeps the photos, and a success leaves the state unchanged.
     */
    internal fun doPartialUpdateWithPhotos() {
        viewModelScope.launch {
            photoPartialUpdateUseCase.partialUpdateWithPhoto(_viewState.value.photos).onLeft {
                _viewState.update { state ->
                    state.copy(
                        state = State.Error(it)
                    )
                }
            }
        }
    }

    /**
     * Reloading replaces getItemJob, so uploads added afterwards wait for this new load.
     */
    internal fun onRetryClicked() {
        _viewState.update { state ->
            state.copy(state = State.Loading)
        }
        getAdWithPhotos()
    }

    /**
     * Both indexes are taken before the move, so with ids [a, b, c] moving a onto c gives [b, c,
     * a] (remove index 0, insert at 2), and moving c onto a gives [c, a, b].
     */
    internal fun rearrangeList(movingElement: String?, elementInTargetLocation: String?) {
        val items = _viewState.value.photos.toMutableList()
        val fromItem = items.firstOrNull { it.id == movingElement }
        val toItem = items.firstOrNull { it.id == elementInTargetLocation }
        val fromIndex = items.indexOfFirst { it.id == movingElement }
        val toIndex = items.indexOfFirst { it.id == elementInTargetLocation }

        // Does nothing if either id is missing, either item is a placeholder, or both ids are the
        // same; no state change and no server update.
        if (
            fromItem is Placeholder ||
            toItem is Placeholder ||
            movingElement == elementInTargetLocation ||
            fromIndex <= -1 ||
            toIndex <= -1
        ) return

        // toIndex was at most size minus one before the removal, so it is still a valid insert
        // position afterwards.
        items.add(toIndex, items.removeAt(fromIndex))

        _viewState.update { state ->
            state.copy(photos = items)
        }

        viewModelScope.launch {
            doPartialUpdateWithPhotos()
        }
    }

    /**
     * Placeholders are counted by size, so callers must strip old placeholders first or the grid
     * would be padded twice.
     */
    private fun List<PhotoItem>.addPlaceholdersIfNeeded(): List<PhotoItem> {
        return (this + createPlaceholders(size))
    }

    // Fills the grid up to nine slots, always leaving at least one placeholder
    private fun createPlaceholders(currentPhotoCount: Int): List<PhotoItem> {
        val maxPhotos = 9
        // Four photos give five placeholders numbered 4 to 8; nine or more photos give one
        // placeholder numbered with the photo count.
        val placeholderCount = max(1, maxPhotos - currentPhotoCount)

        return (0 until placeholderCount).map { index ->
            PlaceholderPlain(index + currentPhotoCount)
        }
    }

    internal fun proceedClicked(onProceedBlocked: () -> Unit) {
        // Called before any check, on every click.
        onProceedBlocked()

        val photos = _viewState.value.photos
        // Counts only finished uploads that came from the gallery; shadow photos and pending
        // uploads are left out.
        val count = photos.count { it is PhotoUploadDone && it.origin == Origin.IMAGE_GALLERY }

        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackClickCompleteImageUpload(adStateManager.getAdId().toString(), count)
        )
        _navigationEvent.tryEmit(Proceed(adId = adStateManager.getAdId()))
    }

    /**
     * Tracks the same completion event as proceedClicked with the same count, then navigates back
     * directly instead of through the navigation flow.
     */
    internal fun goBack(context: Context) {
        val photos = _viewState.value.photos
        val count = photos.count { it is PhotoUploadDone && it.origin == Origin.IMAGE_GALLERY }
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackClickCompleteImageUpload(adStateManager.getAdId().toString(), count)
        )
        context.getNavigator().goBack(context)
    }

    internal fun skipPhotoUpload() {
        // Skipping still reports how many gallery uploads had finished, then emits Exit for the
        // current ad.
        val photos = _viewState.value.photos
        val count = photos.count { it is PhotoUploadDone && it.origin == Origin.IMAGE_GALLERY }
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackClickSkipImageUpload(adStateManager.getAdId().toString(), count)
        )
        _navigationEvent.tryEmit(Exit(adStateManager.getAdId()))
    }

    internal fun onViewUploadPhotoScreen() {
        // Uses the ad id held at the moment the screen is shown, which may still be -1 before an
        // ad is created.
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackImageUploadScreenViewed(adStateManager.getAdId().toString())
        )
    }
}
