/*
 * Wraps Gallery in a Box sized to its content and passes every image, media URL and callback
 * straight through unchanged.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

/**
 * currentPosition is a function rather than an Int, so Gallery reads the position at the moment it
 * needs it, and onPositionChanged reports moves back to the caller.
 */
@Composable
fun GalleryWithActionButtons(
    modifier: Modifier = Modifier,
    images: ImmutableList<ImageUI>,
    virtualViewingUrl: String?,
    videoUrl: String?,
    floorPlanUrls: ImmutableList<String>?,
    onOpenFullscreenGallery: (List<ImageUI>, Int) -> Unit,
    currentPosition: () -> Int,
    onPositionChanged: (Int) -> Unit,
    onFloorPlan: (List<String>) -> Unit,
    onVirtualViewing: (String) -> Unit,
    onVideo: (String) -> Unit,
) {
    // wrapContentSize lets the Box measure at Gallery's own size instead of stretching to the
    // incoming constraints.
    Box(
        modifier = modifier.wrapContentSize(),
    ) {
        // Gallery gets no modifier, so the caller's modifier applies only to the surrounding Box.
        Gallery(
            images = images,
            onOpenFullscreenGallery = onOpenFullscreenGallery,
            currentPosition = currentPosition,
            onPositionChanged = onPositionChanged,
            virtualViewingUrl = virtualViewingUrl,
            videoUrl = videoUrl,
            floorPlanUrls = floorPlanUrls,
            onFloorPlan = onFloorPlan,
            onVirtualViewing = onVirtualViewing,
            onVideo = onVideo,
        )
    }
}
