/*
 * Renders the photo upload grid: a fixed three-column lazy grid that shows uploaded photos and
 * placeholder slots, capped in width and exposed to accessibility services as a collection.
 * Dragging is delegated to a shared drag-and-drop handler, which gets a configuration describing
 * the list and a set of callbacks that write back into this composable's state: the id of the
 * active item, the accumulated drag offset and the auto-scroll speed. Each photo records its
 * laid-out position by index, and the active photo is drawn shifted so it stays under the pointer
 * even after the list has been rearranged beneath it. Reordering itself is left to the caller
 * through the rearrange callbacks.
 */
package no.fenrivex.recommerce.photoupload.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.DragAndDropCallbacks
import com.talvimex.shared.composables.DragAndDropConfig
import com.talvimex.shared.composables.dragAndDropHandler
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.dna.R
import no.fenrivex.recommerce.camera.models.Origin
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.Placeholder
import no.fenrivex.recommerce.camera.models.PlaceholderAddPhoto
import no.fenrivex.recommerce.common.ui.resourceUri

/**
 * Column count shared by the grid cells and by the row and column indices reported to
 * accessibility services.
 */
private const val gridColumnNr = 3
private val gridMaxWidth = 500.dp

/**
 * Converted to pixels below and handed to the drag handler; this composable does not use it for
 * anything else.
 */
private val autoScrollThreshold = 40.dp

@Composable
fun GridSection(
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    photoList: List<PhotoItem>,
    launchPhotoPicker: () -> Unit,
    onDeletePhotoClicked: (Photo) -> Unit,
    onRearrangeList: (String?, String) -> Unit,
    onRearrangeEnd: () -> Unit
) {
    // Holds the scroll step in pixels, written by the drag handler's callback; its value is the
    // key of the auto-scroll effect below.
    var autoScrollSpeed = remember { mutableStateOf(0f) }

    // Id of the item being dragged, or null when nothing is dragged; saved so it survives
    // recreation.
    var activeElement: String? by rememberSaveable { mutableStateOf(null) }
    val isDragged = remember(activeElement) { activeElement != null }

    /* Used to calculate the relative offset of the active item from its starting position.
     * used to move the item.
     * Calculated by subtracting the entries of the map from the position of an item
     */
    val elementPositionsInParent = remember { mutableStateMapOf<Int, Offset?>().withDefault { null } }

    // Recomputed only when the active id changes: finds that id's index in the list and reads the
    // position recorded for that index, giving null if the id is absent or that index has not been
    // laid out yet.
    val activeElementStartingPositionInParent: Offset? = remember(activeElement) {
        photoList.indexOfFirst {
            it.id == activeElement
        }.takeIf { it != -1 }?.let {
            elementPositionsInParent[it]
        }
    }

    /* Starting at 0 and is the offset the item has been moved
     * used to animate the item
     */
    var activeElementOffset: Offset by remember { mutableStateOf(Offset.Zero) }

    // Restarts on every new speed value; with a nonzero speed it scrolls the grid and waits 10 ms
    // per step, reading the current speed each time.
    LaunchedEffect(autoScrollSpeed.value) {
        if (autoScrollSpeed.value != 0f) {
            while (isDragged) {
                gridState.scrollBy(autoScrollSpeed.value)
                delay(10)
            }
        }
    }

    val feedback = LocalHapticFeedback.current
    val autoScrollThresholdPx = with(LocalDensity.current) { autoScrollThreshold.toPx() }

    // getElement resolves a key back to its item, and the placeholder check is true only for ids
    // that exist in the list and are not placeholders.
    val config = DragAndDropConfig<PhotoItem>(
        elementList = photoList,
        gridState = gridState,
        feedback = feedback,
        autoScrollThreshold = autoScrollThresholdPx,
        elementToKey = { it.id },
        isNotPlaceholderElement = { id, list -> isNotPlaceholder(id, list) },
        getElement = { id -> photoList.firstOrNull { it.id == id } }
    )

    // The offset-changed callback sets the offset back to zero rather than using its argument,
    // while the moved callback adds each drag delta to the running offset.
    val callbacks = DragAndDropCallbacks(
        onActiveElementChanged = { activeElement = it },
        onActiveElementOffsetChanged = { activeElementOffset = Offset.Zero },
        onActiveElementOffsetMoved = { activeElementOffset += it },
        onRearrangeList = { toIndex ->
            onRearrangeList(activeElement, toIndex)
        },
        onRearrangeEnd = { onRearrangeEnd() },
        onAutoScrollSpeedChanged = { autoScrollSpeed.value = it }
    )

    // Clipping keeps a dragged photo, which is drawn offset from its slot, from painting outside
    // the grid's bounds.
    Box(
        modifier = modifier
            .widthIn(
                min = 0.dp,
                max = gridMaxWidth
            )
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        val gridModifier = Modifier
            .zIndex(1f)
            .semantics(mergeDescendants = false) {
                // Exposes the grid layout to accessibility services
                collectionInfo = CollectionInfo(
                    rowCount = photoList.size.ceilDiv(gridColumnNr),
                    columnCount = gridColumnNr
                )
            }
            .dragAndDropHandler<PhotoItem>(config, callbacks)

        LazyVerticalGrid(
            columns = GridCells.Fixed(gridColumnNr),
            modifier = gridModifier,
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
        ) {
            itemsIndexed(
                items = photoList,
                key = { _, item -> item.id }
            ) { index, photoUiModel ->
                val isActive = photoUiModel.id == activeElement
                // Placeholders are only tappable slots that open the picker; they record no
                // position and get no drag offset.
                when (photoUiModel) {
                    is Placeholder -> {
                        EmptySlot(
                            modifier = Modifier
                                // Position of the slot within the grid for accessibility services
                                .semantics(mergeDescendants = false) {
                                    // Row and column come from the flat index, for example index 7
                                    // is row 2, column 1.
                                    collectionItemInfo = CollectionItemInfo(
                                        rowIndex = index.div(gridColumnNr),
                                        rowSpan = 1,
                                        columnIndex = index.rem(gridColumnNr),
                                        columnSpan = 1,
                                    )
                                },
                            launchPhotoPicker
                        )
                    }

                    is Photo -> {
                        // The active photo skips item animation, so the grid does not animate it
                        // while it follows the pointer.
                        val animateEntryModifier = Modifier.then(if (!isActive) Modifier.animateItem() else Modifier)
                        // Positions are stored per index, not per id, so after a rearrangement the
                        // entry for an index describes whichever photo now sits there.
                        val positionInParentModifier = animateEntryModifier.onGloballyPositioned {
                            elementPositionsInParent[index] = it.positionInParent()
                        }
                        val semanticModifier = positionInParentModifier.semantics(mergeDescendants = false) {
                            isTraversalGroup = true
                            // Position of the slot within the grid for accessibility services
                            collectionItemInfo = CollectionItemInfo(
                                rowIndex = index.div(gridColumnNr),
                                rowSpan = 1,
                                columnIndex = index.rem(gridColumnNr),
                                columnSpan = 1,
                            )
                        }
                        // Applied at layout time, so changes to the drag offset move the photo
                        // without recomposing it.
                        val offsetModifier = semanticModifier.offset {
                            val offset = if (photoUiModel.id == activeElement) {
                                val originalElementOffset = elementPositionsInParent[index]
                                // Measures how far the active photo's slot has shifted since the
                                // drag began, by subtracting the starting position from its
                                // current one.
                                val originalElementOffsetRelativeToParent =
                                    originalElementOffset?.minus(activeElementStartingPositionInParent ?: Offset.Zero)
                                    ?: Offset.Zero
                                // Removing that shift keeps the photo under the pointer: starting
                                // at (0, 0) and moved to a slot at (120, 0), a drag of (130, 5) is
                                // drawn as (10, 5), which is still 130 px from the start.
                                activeElementOffset - originalElementOffsetRelativeToParent
                            } else {
                                Offset.Zero
                            }
                            IntOffset(
                                x = offset.x.roundToInt(),
                                y = offset.y.roundToInt()
                            )
                        }

                        // isDragged is passed to every photo, so all slots can react while any
                        // item is being dragged, not only the active one.
                        PhotoSlot(photoUiModel, offsetModifier, index, isDragged, isActive, onDeletePhotoClicked)
                    }
                }
                // Runs after each item composition; pinning the scroll to an index and offset,
                // instead of letting the grid follow the first visible item's key, keeps the
                // viewport in place when that item is moved.
                SideEffect {
                    // Re-anchors the grid on its current first visible item while it is not being scrolled
                    if (!gridState.isScrollInProgress) gridState.requestScrollToItem(
                        index = gridState.firstVisibleItemIndex, scrollOffset = gridState.firstVisibleItemScrollOffset
                    )
                }
            }
        }
    }
}

/**
 * Preview with nine items: one finished photo from a drawable resource followed by eight
 * placeholders.
 */
@Composable
@Preview
private fun GridSectionPreview() {
    val context = LocalContext.current
    // The picture result has no image path; the preview image comes from the resource uri.
    val pictureResult = PictureResult(
        imagePath = null,
        width = 200,
        height = 300
    )
    var photoItems: List<PhotoItem> = remember {
        mutableListOf<PhotoItem>().apply {
            for (i in 0..8) {
                add(
                    if (i == 0) {
                        PhotoUploadDone(
                            uri = resourceUri(
                                context,
                                R.drawable.fiks_ferdig_image
                            ),
                            pictureResult = pictureResult,
                            origin = Origin.CAMERA
                        )
                    } else {
                        PlaceholderAddPhoto(i)
                    }
                )
            }
        }
    }
    // Removes the deleted photo by id by assigning a filtered copy to the local list.
    val deletePhoto = { photo: Photo ->
        photoItems = photoItems.filter { it.id != photo.id }
    }
    NMPTheme {
        Column(modifier = Modifier.background(WarpTheme.colors.background.default).padding(WarpTheme.dimensions.space2)) {
            GridSection(
                gridState = rememberLazyGridState(),
                photoList = photoItems,
                launchPhotoPicker = { },
                onDeletePhotoClicked = { deletePhoto(it) },
                onRearrangeList = { _, _ -> },
                onRearrangeEnd = { }
            )
        }
    }
}

/**
 * Integer ceiling division for positive divisors: (7 + 3 - 1) / 3 = 3, and 0 gives 0.
 */
private fun Int.ceilDiv(divisor: Int) = (this + divisor - 1) / divisor

/**
 * False both when the id is not in the list and when it belongs to a placeholder; true only for an
 * existing non-placeholder item.
 */
private fun <T : PhotoItem> isNotPlaceholder(id: String, elementList: List<T>): Boolean =
    elementList.firstOrNull { it.id == id }?.let {
        it !is Placeholder
    } ?: false
