/*
 * Shows the job match flow in a modal bottom sheet and picks the sheet's body from the UI state
 * passed in. Each state maps to one screen: Idle draws nothing, while Loading, InsufficientInfo,
 * Success and Error each pass their data and the matching callbacks down. The caller owns the
 * state and every callback, and this composable keeps only the sheet state. Both a dismiss of the
 * sheet and the error screen's close action go to onDismiss.
 */
package com.oblera.nmp.job.itempage.ui.sections.aifab.jobmatch

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Job Match screen for job search.
 *
 * Displays the job matching content in a modal bottom sheet.
 */
@Composable
fun JobMatchBottomSheet(
  jobId: Long,
  state: JobMatchUiState,
  onDismiss: () -> Unit,
  onHapticFeedback: () -> Unit,
  onApplyClick: () -> Unit,
  onUpdateCVClick: () -> Unit
) {
  // skipPartiallyExpanded = true makes the sheet open to full height with no half-height stop.
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

  // Only the top corners are rounded, so the sheet sits flush against the bottom edge of the
  // screen.
  ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState,
    shape = RoundedCornerShape(
      topStart = WarpTheme.dimensions.borderRadius4,
      topEnd = WarpTheme.dimensions.borderRadius4,
      bottomEnd = 0.dp,
      bottomStart = 0.dp
    ),
    containerColor = WarpTheme.colors.background.default,
    contentColor = WarpTheme.colors.text.default,
  ) {
    // When the state changes, the fade-in and fade-out run together over 300 ms. Idle renders
    // empty content, so the body stays blank until another state arrives.
    AnimatedContent(
      targetState = state,
      label = "job_match_content",
      transitionSpec = {
        fadeIn(animationSpec = tween(300)) togetherWith
          fadeOut(animationSpec = tween(300))
      }
    ) { uiState ->
      when (uiState) {
        is JobMatchUiState.Idle -> {}
        is JobMatchUiState.Loading -> LoadingScreen(onHapticFeedback = onHapticFeedback)
        is JobMatchUiState.InsufficientInfo -> InsufficientInfo(
          missingFields = uiState.missingFields,
          onUpdateCVClick = onUpdateCVClick
        )

        is JobMatchUiState.Success -> SuccessScreen(
          jobId = jobId,
          state = uiState,
          onUpdateCVClick = onUpdateCVClick,
          onApplyClick = onApplyClick
        )

        is JobMatchUiState.Error -> ErrorScreen(
          errorMessage = uiState.message,
          onDismiss = onDismiss
        )
      }
    }
  }
}
