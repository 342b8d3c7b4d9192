/*
 * Shows the job history list as a Compose screen inside a fragment and opens a bottom sheet for
 * editing or adding an employment. The edit path gives the sheet a fresh copy of the chosen
 * employment and sends the result to the view model's update call. The add path opens the same
 * sheet empty and sends the result to addEmployment. The Koin-provided view model backs both the
 * list and the sheet callbacks.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.profile.edit.EditJobInfoBottomSheet
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class JobHistoryFragment : Fragment() {

    private val viewModel: JobHistoryViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The view's own context is the one passed to the sheet callbacks below, because `context`
        // inside apply resolves to the ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobHistoryComposeView(
                        viewModel = viewModel,
                        onClickEdit = handleEdit(context),
                        onClickAdd = {
                            addJobHistory(context)
                        }
                    )
                }
            }
        }
    }

    /**
     * The sheet receives a new LastEmployment built field by field, not the instance held in the
     * view model's state. A null employment also opens the sheet empty, but its result still goes
     * to the update call, not to add.
     */
    private fun handleEdit(context: Context) = { employment: LastEmployment? ->
        val mutableEducation = employment?.run {
            LastEmployment(
                title = title,
                company = company,
                type = type,
                description = description,
                location = location,
                id = id,
                from = from,
                to = to,
                isCurrent = isCurrent,
                skills = skills
            )
        }
        EditJobInfoBottomSheet(
            context = context,
            jobDetailsState = mutableEducation,
            updateJobInfoListener = viewModel::updateEmploymentDetails
        ).show()
    }

    /**
     * A null jobDetailsState opens the sheet blank, and its result is routed to addEmployment
     * rather than updateEmploymentDetails.
     */
    private fun addJobHistory(context: Context) {
        EditJobInfoBottomSheet(
            context = context,
            jobDetailsState = null,
            updateJobInfoListener = viewModel::addEmployment
        ).show()
    }
}
