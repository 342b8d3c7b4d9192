package com.oblera.nmp

// The router's handler for the camera screens, moved aside from NmpNavigationModuleKt.kt
// while its screen type stays out of the build (see build/left-out.txt). When it comes in, this
// handler goes back into the router with its branch in navigationEventFor.

import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.navigation.CameraScreens

private fun handleCamera(action: CameraScreens): NavigationEvent =
    when (action) {
        is CameraScreens.Camera -> {
            CameraFragment.createDeeplink(action.cameraMode).asNavigationResult()
        }
    }
