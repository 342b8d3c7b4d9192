/*
 * Flattens the camera's moving flag and move-start reason, plus the draw state, into one triple.
 */
package com.oblera.nmp.realestate.search.container.fragment

import com.google.maps.android.compose.CameraMoveStartedReason

internal fun combineCameraMove(
    first: Pair<Boolean, CameraMoveStartedReason>,
    second: DrawState
) = Triple(first.first, first.second, second)
