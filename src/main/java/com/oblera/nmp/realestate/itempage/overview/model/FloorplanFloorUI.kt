package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList

/** One floor of an interactive floor plan: its image (and its size in pixels, when known) and its rooms. */
@Immutable
data class FloorplanFloorUI(
    val image: String,
    val height: Int?,
    val width: Int?,
    val rooms: ImmutableList<FloorplanRoomUI>,
)

/** A room on a floor: its outline as fractions of the image's width and height, and whether the user selected it. */
@Immutable
data class FloorplanRoomUI(val id: String, val coordinates: ImmutableList<FloorplanPointUI>, val isSelected: Boolean)

@Immutable
data class FloorplanPointUI(val x: Double, val y: Double)
