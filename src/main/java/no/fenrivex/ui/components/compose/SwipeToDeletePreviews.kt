/*
 * Declares a private composable lambda for swipe-to-dismiss content that ignores its state and
 * draws nothing.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable

private val swipeToDeleteContent: @Composable (SwipeToDismissBoxState) -> Unit = {}
