/*
 * Holds a nullable RecyclerView together with a nullable child View as a plain value with
 * data-class equality.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
internal data class RecyclerViewWithChild(val recyclerView: RecyclerView?, val child: View?)
