/*
 * Provides a BoxScope composable for Glide's Loading state; the state argument is unused and
 * ImageLoadingLayout is called for every loading frame.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

internal val videoPlayerLambda1: (@Composable BoxScope.(GlideImageState.Loading) -> Unit) = { ImageLoadingLayout() }
