/*
 * Renders a job profile screen from the view model's profile state. Failed loads show a
 * full-screen failure placeholder whose retry calls getProfileData, and any state other than
 * success or error shows a loading placeholder. On success, the profile content is shown with a
 * snackbar host layered over it. The content keeps its own selected tab, seeded from the caller's
 * default, and swaps the CV and next-role sections beneath a tab bar. Back presses are passed to
 * the view model along with the current context.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.JobProfileTabBar
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost

@Composable
fun JobProfileComponentsView(
    viewModel: JobProfileComponentsViewModel,
    tab: JobProfileComponentsTab = JobProfileComponentsTab.NEXT_ROLE
) {
    // Each new value emitted by the view model's state flow triggers recomposition, so this when
    // re-evaluates on every load, error or retry.
    val state by viewModel.state.collectAsState()
    // The context is read here during composition so the back click lambda can hand it to goBack
    // later.
    val context = LocalContext.current

    // Binding the state to result lets the Success branch smart-cast and read result.data.
    when (val result = state) {
        is State.Success -> {
            // The Box stacks its children, so the snackbar host drawn after the content sits on
            // top of it.
            Box(contentAlignment = Alignment.TopStart) {
                JobProfileComponents(
                    profile = result.data,
                    viewModel = viewModel,
                    onBackClick = { viewModel.goBack(context) },
                    defaultTab = tab
                )
                // The host is aligned to the bottom and padded clear of the system navigation bar.
                FinnSnackbarHost(
                    hostState = viewModel.snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                )
            }
        }

        is State.Error -> {
            WarpState(
                modifier = Modifier.Companion.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = viewModel::getProfileData
            )
        }

        else -> WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
    }
}

@Composable
fun JobProfileComponents(
    profile: Profile?,
    viewModel: JobProfileComponentsViewModel,
    onBackClick: () -> Unit,
    defaultTab: JobProfileComponentsTab
) {
    // Plain remember means the chosen tab returns to defaultTab when the activity is recreated,
    // and a later change to defaultTab is ignored because no key is given.
    var pillTabState by remember { mutableStateOf(defaultTab) }
    // Created here rather than inside the CV section, so the CV scroll position persists while the
    // other tab is shown and across recreation via the saver.
    val listState = rememberSaveable(saver = LazyListState.Saver) {
        LazyListState()
    }
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_profile_title),
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .background(WarpTheme.colors.background.default)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Tabs appear in the enum's declaration order.
                JobProfileTabBar(
                    tabs = JobProfileComponentsTab.entries,
                    selectedTab = pillTabState,
                    onTabSelected = { tab ->
                        pillTabState = tab
                    }
                )
                // This when covers every enum entry, so adding a tab requires adding a branch
                // here.
                when (pillTabState) {
                    JobProfileComponentsTab.CV -> JobProfileCV(profile, listState, viewModel)
                    JobProfileComponentsTab.NEXT_ROLE -> NextRole(profile, viewModel)
                }
            }
        }
    )
}
