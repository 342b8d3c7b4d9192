/*
 * Serves as the root view of the preview screen, a vertical container that exposes the toolbar and
 * the progress-bar frame for the fragment to pass on to the item page view. Both are found by id
 * through ViewUtil.find, and the lifecycle overrides only call the defaults.
 */
package com.oblera.nmp.mobility.itempage.preview.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R

internal class MobilityPreviewLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    ViewLifecycle {

    /**
     * The toolbar id comes from the toolbar library's R, while the progress bar id comes from the
     * item page module's R.
     */
    val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    val progressBar: FrameLayout by ViewUtil.find(
        this,
        com.oblera.nmp.mobility.itempage.R.id.object_page_progress_bar,
    )

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
    }
}
