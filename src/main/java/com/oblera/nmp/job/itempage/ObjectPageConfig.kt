/*
 * Pairs a layout resource for the object page with an optional plugin, which defaults to none.
 */
package com.oblera.nmp.job.itempage

import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.job.itempage.plugins.ObjectPagePlugin

@StabilityInferred(parameters = 0)
data class ObjectPageConfig(
    @LayoutRes val layoutRes: Int,
    val plugin: ObjectPagePlugin? = null
)
