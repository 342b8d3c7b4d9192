package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.ImmutableList

/** The gallery of a real-estate object page: its images and the one shown. */
@Immutable
data class GalleryUI(
    val images: ImmutableList<ImageUI>,
    val position: Int,
)
