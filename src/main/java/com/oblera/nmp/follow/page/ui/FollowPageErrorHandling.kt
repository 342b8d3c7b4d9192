package com.oblera.nmp.follow.page.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.State
import com.oblera.nmp.follow.page.FollowPageViewModel
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals

/** Shows the state's error in the snackbar; its action sends the failed event again. Either way the error is then dismissed. */
internal suspend fun handleFollowPageError(
    state: State<FollowPageState>,
    viewModel: FollowPageViewModel,
    actionText: String,
    errorMessage: String,
    onEvent: (FollowPageInteraction) -> Unit,
) {
    val retry = state.value.error ?: return
    val result = viewModel.snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(errorMessage, actionText))
    if (result == SnackbarResult.ActionPerformed) onEvent(retry)
    onEvent(SnackbarDismissed)
}

/** The tabs' pages: 0 lists the users followed, 1 the followers. */
internal suspend fun followingTabScroll(pagerState: PagerState) = pagerState.animateScrollToPage(0)

internal suspend fun followersTabScroll(pagerState: PagerState) = pagerState.animateScrollToPage(1)
