package com.oblera.nmp.categoriesexplorer.ui.helpers

import android.content.Context
import android.content.res.Configuration

import androidx.annotation.DimenRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DimensionsHelpers {

    // Converts a dimension resource to dp and scales it by the configured font scale
    fun adaptDimensionResourceToFontScale(
        context: Context,
        configuration: Configuration,
        @DimenRes resId: Int,
    ): Dp {
        return with(context.resources) {
            // getDimension returns pixels, so dividing by density gives dp. For example, 48px at
            // density 2.0 is 24dp.
            val value = getDimension(resId) / displayMetrics.density
            // A font scale of 1.3 turns 24dp into 31.2dp.
            val adjustedValue = configuration.fontScale * value
            adjustedValue.dp
        }
    }
}
