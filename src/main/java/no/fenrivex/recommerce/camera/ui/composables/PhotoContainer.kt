/*
 * Shows a horizontal row of photo thumbnails and placeholders, plus an error toast that displays
 * failures from an optional upload-error flow. PhotoContainer picks a composable for each
 * PhotoItem subtype. Every thumbnail is drawn inside PhotoItemContainer, which applies the
 * rotation animated from RotationState, the fixed preview size, rounded clipping and a background.
 * CommonPhoto picks an image source for each photo type, then dims the image and adds a spinner
 * while it is uploading. The previews render sample content inside NMPTheme.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSpinnerSize
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import kotlinx.coroutines.flow.Flow

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.Origin
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.PlaceholderPlain
import no.fenrivex.recommerce.camera.models.PlaceholderUploading
import no.fenrivex.recommerce.camera.models.ShadowPhoto
import no.fenrivex.recommerce.camera.ui.theme.recommerceCameraPreviewPhotoSize
import no.fenrivex.recommerce.common.ui.PhotoUploadErrorToast
import no.fenrivex.recommerce.common.ui.resourceUri

/**
 * Items are shown in list order. Only PhotoUploadDone and ShadowPhoto items receive
 * onPhotoSelected; uploading items get no callback, so tapping them does nothing.
 */
@Composable
fun PhotoContainer(
    modifier: Modifier = Modifier,
    autoScrollToLatest: Boolean = false,
    photos: List<PhotoItem>,
    rotationState: RotationState,
    onPhotoSelected: (Photo) -> Unit,
    onPlaceholderClicked: () -> Unit,
    uploadErrors: Flow<Throwable>? = null,
) {
    val lazyListState = rememberLazyListState()
    // Keyed on photos, so the effect restarts whenever the list changes. When enabled, it scrolls
    // toward the end of the row. It asks for index photos.size: with three items that is index 3,
    // while the last item is index 2.
    LaunchedEffect(photos) {
        if (autoScrollToLatest) {
            lazyListState.animateScrollToItem(photos.size)
        }
    }
    // Remembered so the same toast state survives recomposition. PhotoUploadErrorToast feeds
    // errors into it and the WarpToast below displays them.
    val toastState = remember { WarpToastState() }
    PhotoUploadErrorToast(uploadErrors, toastState)
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(WarpDimensions.space2),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
        verticalAlignment = Alignment.Top,
    ) {
        // Keying by id keeps each item's rotation and alpha animation state attached to that item
        // when the list changes. LazyRow rejects duplicate keys, so ids must be unique within
        // photos. The custom add-photo model is written with its full package name because the
        // private composable in this file has the same name.
        items(
            photos,
            key = {
                it.id
            },
        ) { photo ->
            when (photo) {
                is no.fenrivex.recommerce.camera.models.PlaceholderAddPhoto -> PlaceholderAddPhoto(rotationState, onPlaceholderClicked)
                is PlaceholderPlain -> PlaceholderItem(rotationState)
                is PlaceholderUploading -> CommonPhoto(null, rotationState, null)
                is Photo ->
                    CommonPhoto(
                        photo,
                        rotationState,
                        if (photo is PhotoUploadDone || photo is ShadowPhoto) onPhotoSelected else null,
                    )
            }
        }
    }
    // The polite live region makes accessibility services announce a new error once current speech
    // finishes.
    WarpToast(
        modifier =
            Modifier
                .wrapContentHeight()
                .semantics { liveRegion = LiveRegionMode.Polite },
        state = toastState,
        type = WarpToastType.Error,
    )
}

/**
 * Shared frame for every thumbnail: fixed square size, rounded corners and optional background.
 * Content is centered inside it.
 */
@Composable
private fun PhotoItemContainer(
    color: Color = Color.Transparent,
    state: RotationState,
    content: @Composable BoxScope.() -> Unit,
) {
    // Reading the angle through the delegate recomposes this frame on each animation step while
    // the rotation changes.
    val rotationAngle by animateRotation(state)

    // Rotation comes before size and clip, so the whole rounded tile turns as one piece. The
    // background comes after the clip, so it fills only the rounded shape, and any content drawn
    // past the edge is cut off.
    val modifier =
        Modifier
            .rotate(rotationAngle)
            .size(recommerceCameraPreviewPhotoSize)
            .clip(RoundedCornerShape(WarpTheme.dimensions.space05))
            .background(color)
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        content()
    }
}

/**
 * A null photo stands for an upload that has no image yet: it shows only the spinner on an empty
 * tile.
 */
@Composable
private fun CommonPhoto(
    photo: Photo? = null,
    state: RotationState,
    onPhotoSelected: ((Photo) -> Unit)? = null,
) {
    // Recomputed only when photo changes. Upload items use their local uri. A ShadowPhoto resolves
    // its image path through UrlResolver with a 1000 by 1000 request. A missing path or any other
    // type gives null, and then no image is drawn.
    val imageUrl =
        remember(photo) {
            when (photo) {
                is PhotoUpload, is PhotoUploadDone -> photo.uri.toString()
                is ShadowPhoto -> photo.pictureResult.imagePath?.let {
                    UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(
                        1000,
                        1000,
                    )
                }
                else -> null
            }
        }
    // Null and PhotoUpload count as uploading; PhotoUploadDone and ShadowPhoto are shown at full
    // opacity.
    val isUploading = photo == null || photo is PhotoUpload
    // When an item switches from PhotoUpload to PhotoUploadDone, the alpha fades from 0.5 to 1
    // rather than jumping.
    val imageAlpha by animateFloatAsState(
        targetValue = if (isUploading) 0.5F else 1F,
        label = "alpha",
    )
    // The dp size is converted to pixels so Glide decodes the image at thumbnail size through
    // override, instead of at full resolution.
    val imgSize: Int = with(LocalDensity.current) { recommerceCameraPreviewPhotoSize.toPx().toInt() }
    PhotoItemContainer(
        state = state,
    ) {
        if (imageUrl != null) {
            GlideImage(
                imageModel = imageUrl,
                modifier =
                    Modifier
                        .clickable {
                            // The type is checked again here, so a tap reaches onPhotoSelected
                            // only for finished or shadow photos, even if a callback was supplied.
                            photo?.let {
                                if (it is PhotoUploadDone || it is ShadowPhoto) onPhotoSelected?.invoke(
                                    it,
                                )
                            }
                        }.graphicsLayer {
                            // Alpha is set on the graphics layer, so each animation frame changes
                            // only drawing, not layout.
                            alpha = imageAlpha
                        },
                requestOptions = { RequestOptions().override(imgSize) },
                contentScale = ContentScale.Crop,
                contentDescription =
                    stringResource(
                        id = R.string.recommerce_camera_photo_item_accessibility,
                    ),
                previewPlaceholder = no.fenrivex.dna.R.drawable.fiks_ferdig_image,
            )
        }

        // Drawn after the image so the spinner sits on top, centered by the frame's content
        // alignment.
        if (isUploading) {
            WarpSpinner(
                size = WarpSpinnerSize.Small,
            )
        }
    }
}

/**
 * Four identical finished photos built from a drawable resource, so the row can be previewed
 * without camera or network.
 */
@Preview
@Composable
private fun PhotoItemPreview() {
    val context = LocalContext.current
    val photos =
        List(4) {
            PhotoUploadDone(
                uri = resourceUri(context, no.fenrivex.dna.R.drawable.fiks_ferdig_image),
                pictureResult =
                    PictureResult(
                        null,
                        200,
                        300,
                    ),
                origin = Origin.CAMERA,
            )
        }
    NMPTheme {
        PhotoContainer(
            photos = photos,
            rotationState = RotationState.Portrait,
            onPhotoSelected = {},
            onPlaceholderClicked = {},
        )
    }
}

/**
 * Empty sunken tile that holds a slot in the row without any image or click handling.
 */
@Composable
private fun PlaceholderItem(rotationState: RotationState) {
    PhotoItemContainer(
        color = WarpTheme.colors.surface.sunken,
        state = rotationState,
    ) {}
}

/**
 * Sunken tile showing an image icon with a plus badge; tapping it calls onPlaceholderClicked.
 */
@Composable
private fun PlaceholderAddPhoto(
    rotationState: RotationState,
    onPlaceholderClicked: () -> Unit,
) {
    PhotoItemContainer(
        color = WarpTheme.colors.surface.sunken,
        state = rotationState,
    ) {
        Box(
            modifier =
                Modifier.clickable {
                    onPlaceholderClicked()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            WarpIcon(
                icon = WarpIconResources.image,
                tint = WarpTheme.colors.icon.disabled,
            )
            // The badge is aligned to the bottom end and pushed further by space1 on both axes.
            // The part that extends past the tile is clipped by PhotoItemContainer's rounded
            // shape.
            WarpIcon(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .fillMaxSize()
                        .offset(x = WarpDimensions.space1, y = WarpDimensions.space1),
                icon = WarpIconResources.circlePlusFilled,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.default,
            )
        }
    }
}

@Preview
@Composable
private fun EmptyContainerPreview() {
    NMPTheme {
    }
}

@Preview
@Composable
private fun PlaceholderItemPreview() {
    NMPTheme {
    }
}
