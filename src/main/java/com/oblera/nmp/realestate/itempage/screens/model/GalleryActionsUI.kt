package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestateui.ImageUI

/** What the object page's gallery and its buttons do: open an image full screen, follow the shown image, open the floor plans, the virtual viewing or the video. */
@Immutable
data class GalleryActionsUI(
    val onGallery: (List<ImageUI>, Int) -> Unit,
    val onGalleryPositionChanged: (Int) -> Unit,
    val onFloorPlan: (List<String>) -> Unit,
    val onVirtualViewing: (String) -> Unit,
    val onVideo: (String) -> Unit,
)
