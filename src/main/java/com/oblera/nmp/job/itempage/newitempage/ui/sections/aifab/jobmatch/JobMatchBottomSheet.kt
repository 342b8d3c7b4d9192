package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Bottom sheet containing the AI job fit analysis.
 *
 * @param adId The advertisement ID.
 * @param state Current UI state of the job match screen.
 * @param onDismiss Called when sheet is dismissed.
 * @param onHapticFeedback Called to trigger haptic feedback while loading.
 * @param onApplyClick Called when user clicks apply button.
 * @param onUpdateCVClick Called when user clicks update/add CV button.
 */
@Composable
fun JobMatchBottomSheet(
    adId: Long,
    state: JobMatchUiState,
    onDismiss: () -> Unit,
    onHapticFeedback: () -> Unit,
    onApplyClick: () -> Unit,
    onUpdateCVClick: () -> Unit
) {
    // The sheet opens straight to full height; skipping partial expansion removes the half-height
    // stop between hidden and expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius4, topEnd = WarpTheme.dimensions.borderRadius4),
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default
    ) {
        // Keyed on the whole state object, so any new state value, not only a change of subtype,
        // cross-fades the content over ANIM_DURATION_FAST (300 ms).
        AnimatedContent(
            targetState = state,
            transitionSpec = {
                fadeIn(animationSpec = tween(ANIM_DURATION_FAST)) togetherWith
                    fadeOut(animationSpec = tween(ANIM_DURATION_FAST))
            },
            label = "job_match_content"
        ) { currentState ->
            when (currentState) {
                is JobMatchUiState.Idle -> {
                    // Nothing happens inside the sheet
                }

                is JobMatchUiState.Loading -> {
                    // Haptic feedback is only passed to the loading screen.
                    LoadingScreen(
                        onHapticFeedback = onHapticFeedback
                    )
                }

                is JobMatchUiState.InsufficientInfo -> {
                    // The insufficient-info and success screens share the same CV callback.
                    InsufficientInfo(
                        onUpdateCVClick = onUpdateCVClick
                    )
                }

                is JobMatchUiState.Success -> {
                    SuccessScreen(
                        adId = adId,
                        state = currentState,
                        onUpdateCVClick = onUpdateCVClick,
                        onApplyClick = onApplyClick
                    )
                }

                is JobMatchUiState.Error -> {
                    // The error screen's dismiss button reuses onDismiss, so it closes the sheet
                    // the same way a swipe or outside tap does.
                    ErrorScreen(
                        error = currentState.message,
                        onDismissClick = onDismiss
                    )
                }
            }
        }
    }
}
