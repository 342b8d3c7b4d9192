package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.ui.geometry.Offset

/** Where a finger drawing an area on the map is: the phase of its touch. */
enum class DrawerMotionEvent { IDLE, DOWN, MOVE, UP }

/** The drawing layer's touch: where the stroke started, where the finger is now and the touch's phase. */
data class MapPolygonState(
    val initialPosition: Offset? = null,
    val currentPosition: Offset? = null,
    val event: DrawerMotionEvent = DrawerMotionEvent.IDLE,
)
