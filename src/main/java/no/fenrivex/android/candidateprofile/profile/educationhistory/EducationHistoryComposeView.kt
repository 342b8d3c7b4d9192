/*
 * Renders the education history screen from the view model's state flow, choosing between an error
 * layout with retry, the populated list and a loading layout. Edit and add taps go to the caller's
 * callbacks, while back and delete go to the view model.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext

import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun EducationHistoryComposeView(
    viewModel: EducationHistoryViewModel,
    onClickEdit: (Education) -> Unit,
    onClickAdd: () -> Unit,
) {
    // collectAsState recomposes this function each time the view model emits a new state.
    val resource by viewModel.getState().collectAsState()
    val context = LocalContext.current

    when (val loadingState = resource) {
        is State.Error -> {
            ComposeErrorLayout(
                throwable = loadingState.throwable,
                buttonConfig = retryButtonConfig(context) {
                    // Retry reloads through the view model, and the screen then follows whatever
                    // state that load emits.
                    viewModel.getProfileData()
                }
            )
        }

        is State.Success -> {
            loadingState.data.let {
                JobHistorySuccess(
                    list = it,
                    onBackClick = { viewModel.goBack(context) },
                    onClickEdit = onClickEdit,
                    onClickAdd = onClickAdd,
                    onDelete = { id ->
                        viewModel.deleteEducation(id)
                    }
                )
            }
        }

        else -> {
            // Any state other than Error or Success, such as loading, shows the loading layout.
            ComposeLoadingLayout()
        }
    }
}
