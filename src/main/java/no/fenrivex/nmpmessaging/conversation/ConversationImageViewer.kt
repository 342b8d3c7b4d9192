/*
 * Shows an image from a file path or URL full screen through Glide, with pinch zoom, panning and
 * double-tap zoom, under a top bar that has a close button and an overflow menu. The menu can
 * share the image, and on Android Q and later it can also save the image to the gallery. Both
 * actions load the image again through Glide and only do their work when the load delivers a
 * result. Sharing gets the image as a file, moves it into the cache directory under a name ending
 * in the MIME type's extension, and offers a FileProvider URI to a chooser. Saving gets a decoded
 * bitmap and writes it as a JPEG into the MediaStore Pictures collection.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import java.io.File
import java.io.IOException

import kotlin.math.roundToInt

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.data.AttachmentFileProvider
import no.fenrivex.nmpmessaging.conversation.data.MimeTypeHelper

/**
 * Limits for the gesture zoom: scale stays between 1 (fitted to the screen) and 5, so the image
 * can never shrink below its fitted size.
 */
private const val MAX_ZOOM: Float = 5F
private const val MIN_ZOOM: Float = 1F


/**
 * @param path either a file path, or a URL pointing to the image
 */
@Composable
public fun ConversationImageViewer(
    path: String,
    mimeType: String,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    WarpScaffold(topBar = {
        ImageViewerTopBar(
            onDismiss = onDismiss,
            path = path,
            mimeType = mimeType,
            context = context,
        )
    }) {
        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Scale and offsets are held in remembered state, so every gesture change recomposes
            // the image with the new transform.
            val scale = remember { mutableFloatStateOf(1f) }
            var offsetX by remember { mutableFloatStateOf(0f) }
            var offsetY by remember { mutableFloatStateOf(0f) }
            // The screen's pixel size is used rather than the measured Box size, both to limit
            // panning and as Glide's target size.
            val width = context.resources.displayMetrics.widthPixels
            val height = context.resources.displayMetrics.heightPixels

            // The offset is applied before graphicsLayer, so the translation is in layout pixels
            // while the scale is drawn around the layer's centre.
            GlideImage(imageModel = path,
                modifier = Modifier
                    .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
                    .graphicsLayer(
                        scaleX = scale.floatValue,
                        scaleY = scale.floatValue
                    )
                    .pointerInput(Unit) {
                        // Zoom is applied first so the pan limits are computed for the new scale.
                        // The limit is half the overflow. For example, at width 1080 and scale 2
                        // it is (2160 - 1080) / 2 = 540. At scale 1 the limits are 0, so the image
                        // snaps back to centre.
                        detectTransformGestures { _, pan, gestureZoom, _ ->
                            scale.floatValue = (scale.floatValue * gestureZoom).coerceIn(MIN_ZOOM, MAX_ZOOM)
                            val maxOffsetX = (scale.floatValue * width - width) / 2
                            val maxOffsetY = (scale.floatValue * height - height) / 2
                            // The pan delta is multiplied by the scale, so a 10 px drag at scale 3
                            // moves the image 30 px before it is clamped.
                            offsetX = (offsetX + (pan.x * scale.floatValue)).coerceIn(-maxOffsetX, maxOffsetX)
                            offsetY = (offsetY + (pan.y * scale.floatValue)).coerceIn(-maxOffsetY, maxOffsetY)
                        }
                    }.pointerInput(Unit) {
                        // Double tap toggles between normal size and 2x zoom centered on the tap
                        detectTapGestures(onDoubleTap = { tapOffset ->
                            scale.floatValue = if (scale.floatValue == MIN_ZOOM) 2 * MIN_ZOOM else MIN_ZOOM
                            if (scale.floatValue > 1) {
                                // Shifts the tapped point toward the centre. For example, a tap at
                                // x = 270 on a 1080 px wide screen at scale 2 gives (540 - 270) *
                                // 1 = 270. Unlike the pinch path, this offset is not clamped.
                                offsetX = ((width / 2f) - tapOffset.x) * (scale.floatValue - 1)
                                offsetY = ((height / 2f) - tapOffset.y) * (scale.floatValue - 1)
                            } else {
                                offsetX = 0f
                                offsetY = 0f
                            }
                        })
                    }
                    .fillMaxSize(),
                requestOptions = {
                    RequestOptions()
                        .override(width, height)
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                },
                contentScale = ContentScale.Fit,
                contentDescription = stringResource(id = R.string.attachment),
                error = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image),
                previewPlaceholder = R.drawable.placeholder,
            )
        }
    }
}

/**
 * Bar with a close action that calls onDismiss and an overflow button that toggles the local
 * expanded flag.
 */
@Composable
private fun ImageViewerTopBar(
    onDismiss: () -> Unit,
    path: String,
    mimeType: String,
    context: Context,
) {
    WarpTopAppBar(
        title = stringResource(id = R.string.image_viewer_title),
        navigationIcon = {
            IconButton(onClick = onDismiss) {
                WarpIcon(
                    icon = WarpIconResources.cross,
                    contentDescription = stringResource(R.string.image_viewer_close_description)
                )
            }
        },
        actions = {
            var expanded by remember { mutableStateOf(false) }

            IconButton(onClick = { expanded = !expanded }) {
                WarpIcon(icon = WarpIconResources.dotsVertical)

                // The menu is placed inside the button's content so it anchors to the button. Its
                // dismiss callback resets expanded, which closes it.
                ImageViewerMenu(
                    expanded = expanded,
                    path = path,
                    mimeType = mimeType,
                    context = context,
                ) {
                    expanded = false
                }
            }
        })
}

@Composable
private fun ImageViewerMenu(
    expanded: Boolean,
    path: String,
    mimeType: String,
    context: Context,
    onDismiss: () -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        modifier = Modifier.background(
            WarpTheme.colors.background.default
        ),
    ) {
        DropdownMenuItem(
            text = { Text(text = stringResource(id = R.string.share)) },
            onClick = {
                shareImage(path = path, mimeType = mimeType, context = context)
                onDismiss()
            },
        )

        // The save entry is shown only on Q and later, matching the RequiresApi on
        // saveImageToGallery, which relies on MediaStore's RELATIVE_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DropdownMenuItem(
                text = { Text(text = stringResource(id = R.string.image_viewer_save_to_gallery)) },
                onClick = {
                    saveImageToGallery(path = path, context = context)
                    onDismiss()
                },
            )
        }
    }
}

/**
 * Loads the image asynchronously as a file. Only onResourceReady does any work, so nothing is
 * shown to the user if the load fails.
 */
private fun shareImage(path: String, mimeType: String, context: Context) {
    Glide.with(context)
        .asFile().load(path).into(object : CustomTarget<File>() {
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                val cacheDir = context.cacheDir
                // Gives the file a fixed base name plus the extension for the MIME type, so the
                // receiving app sees a type-appropriate file name.
                val fileNameToShareWithAnExtension = "shared_image" + MimeTypeHelper.getExtensionByMimeType(mimeType)
                val imageToShare = File(cacheDir, fileNameToShareWithAnExtension)

                // If the rename into the cache directory fails, Glide's own file is exposed
                // instead, under its original name.
                val fileProvider = FileProvider.getUriForFile(
                    context, AttachmentFileProvider.getFileProviderAuthority(context),
                    if (resource.renameTo(imageToShare)) imageToShare else resource
                )
                // Builds an ACTION_SEND intent carrying the content URI and the given MIME type,
                // then wraps it in a chooser with no title.
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_STREAM, fileProvider)
                share.type = mimeType
                context.startActivity(Intent.createChooser(share, null))
            }
        })
}

@RequiresApi(Build.VERSION_CODES.Q)
private fun saveImageToGallery(path: String, context: Context) {
    // Decodes the image into a bitmap asynchronously, so the source format does not matter when it
    // is saved.
    Glide.with(context)
        .asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val currentTimeMillis = System.currentTimeMillis()
                // The millisecond timestamp gives each save a distinct display name. The extension
                // is always .jpg because the bitmap is re-encoded as JPEG.
                val fileName = "tori_$currentTimeMillis.jpg"

                // RELATIVE_PATH places the new entry under the shared Pictures directory.
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                try {
                    val uri = context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
                    )
                    // saved is null when insert returns no URI or no output stream can be opened.
                    // Otherwise it holds compress's result, and the stream is closed by use.
                    // Quality 100 keeps the maximum JPEG quality.
                    val saved = if (uri != null) {
                        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                            resource.compress(
                                Bitmap.CompressFormat.JPEG, 100, outputStream
                            )
                        }
                    } else null
                    // The success toast appears only when compression returned true. Every other
                    // outcome is silent.
                    if (saved == true) Toast.makeText(
                        context,
                        R.string.image_viewer_save_to_gallery_success,
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (error: IOException) {
                    // Only IOException is caught and reported. Any other exception is not caught
                    // here.
                    AssertUtils.sendException(error)
                }
            }
        })
}
