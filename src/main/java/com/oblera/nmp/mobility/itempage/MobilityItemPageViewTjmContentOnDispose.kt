/*
 * Clears the view's disposables when the Compose DisposableEffect leaves composition or its keys
 * change.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.DisposableEffectResult

private class MobilityItemPageViewTjmContentOnDispose(
    private val view: MobilityItemPageView
) : DisposableEffectResult {

    override fun dispose() {
        view.disposables.clear()
    }
}
