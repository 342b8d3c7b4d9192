/*
 * Wraps an empty body in FinnTheme, so this item draws nothing itself.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.runtime.Composable
import theme.FinnTheme

@Composable
fun RatingFeedbackListItem() {
    FinnTheme {
    }
}
