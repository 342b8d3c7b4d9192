package com.oblera.nmp.foundation.advertising.banners.ui

import android.view.View
import android.view.ViewGroup

/** Detaches this view from the group that holds it, if any, so that it can be added to another. */
internal fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
