/*
 * Renders one of three screens from the view model's state flow. A success state shows the job
 * history list, an error state shows an error layout with a retry, and any other state shows a
 * loading layout. Edit and add clicks are passed up to the caller, while back, delete and retry
 * call into the view model.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun JobHistoryComposeView(
    viewModel: JobHistoryViewModel,
    onClickEdit: (lastEmployment: LastEmployment?) -> Unit,
    onClickAdd: () -> Unit
) {
    // Collecting the flow as state makes every new emission recompose the branch below.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Binding the value to s allows smart casts, which the delegated state property cannot
    // receive.
    when (val s = state) {
        is State.Success<*> -> {
            JobHistorySuccess(
                list = s.data,
                onBackClick = { viewModel.goBack(context = context) },
                onClickEdit = onClickEdit,
                onClickAdd = onClickAdd,
                onDelete = viewModel::deleteEmployment
            )
        }

        is State.Error -> {
            // Retry reloads the profile data instead of only the job history list.
            ComposeErrorLayout(
                throwable = s.throwable,
                buttonConfig = retryButtonConfig(context = context, onClick = viewModel::getProfileData),
            )
        }

        else -> {
            // Catches every state that is neither success nor error, including the state before
            // any data arrives.
            ComposeLoadingLayout()
        }
    }
}
