package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.runtime.MutableState

import com.google.android.gms.maps.GoogleMap

/**
 * Registers a callback that marks the map as ready once it has fully loaded.
 */
internal suspend fun GoogleMap.registerMapLoadedCallback(mapReady: MutableState<Boolean>) {
    // mapReady is only ever set to true here, never reset.
    setOnMapLoadedCallback { mapReady.value = true }
}
