/*
 * Holds a composable for Glide's Loading state that runs inside a BoxScope, ignores the Loading
 * value, and calls ImageLoadingLayout.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

internal val bannerImageLambda1: (@Composable BoxScope.(GlideImageState.Loading) -> Unit) = { ImageLoadingLayout() }
