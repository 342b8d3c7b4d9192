/*
 * Two shared top-level composable lambdas that draw the theme's back-arrow and sorting icons, each
 * created once and reused.
 */
package com.oblera.nmp.savedsearches

import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

internal val arrowLeftIconLambda: @Composable () -> Unit = { WarpIcon(icon = WarpResources.icons.arrowLeft) }

internal val sortingIconLambda: @Composable () -> Unit = { WarpIcon(icon = WarpResources.icons.sorting) }
