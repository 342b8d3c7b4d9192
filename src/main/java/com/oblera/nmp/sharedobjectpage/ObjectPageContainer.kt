package com.oblera.nmp.sharedobjectpage

import android.widget.FrameLayout
import no.fenrivex.toolbar.FinnToolbar

/**
 * The host of a vertical's item page: the page puts its menu into the host's toolbar and hands the
 * host's progress frame to its error state.
 */
interface ObjectPageContainer {
    val toolbar: FinnToolbar
    val progressBar: FrameLayout
}
