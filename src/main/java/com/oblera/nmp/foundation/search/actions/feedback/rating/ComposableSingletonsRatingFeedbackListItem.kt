/*
 * Holds one shared composable lambda that renders RatingFeedbackContent with no arguments.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.runtime.Composable

internal object ComposableSingletonsRatingFeedbackListItem {
  val lambda_207813758: @Composable () -> Unit = {
    RatingFeedbackContent()
  }
}
