/*
 * Shows the education history as a Compose screen, backed by a view model that Koin provides, and
 * opens one bottom sheet for both editing and adding entries. For edits, the sheet is filled from
 * the chosen Education. For adds, it gets null. Either way the sheet's result goes to the view
 * model, which saves it and, on success, reloads the list.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.profile.edit.EditEducationInfoBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.EducationInfoState
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class EducationHistoryFragment : Fragment() {

    private val viewModel by viewModel<EducationHistoryViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The ComposeView is built from requireContext(), so this only works while the fragment is
        // attached. Its own context is later handed to the bottom sheets.
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                FinnTheme {
                    EducationHistoryComposeView(
                        viewModel,
                        handleEdit(composeView.context),
                        {
                            addEducation(composeView.context)
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns a lambda instead of opening the sheet directly, so the Compose view can call it with
     * whichever Education was tapped. It maps level id to category, school to field, degree to
     * name and isCurrent to ongoing, and keeps the entry's id for the update call.
     */
    private fun handleEdit(context: Context) =
        { education: Education ->
            EditEducationInfoBottomSheet(
                context,
                EducationInfoState(
                    id = education.id,
                    category = education.level?.id,
                    field = education.school,
                    name = education.degree,
                    from = education.from,
                    to = education.to,
                    ongoing = education.isCurrent
                )
            ) { educationDetails ->
                viewModel.updateEducationDetails(educationDetails)
            }.show()
        }

    /**
     * Unlike handleEdit, this passes null rather than an EducationInfoState, and it sends the
     * result to addEducation instead of updateEducationDetails.
     */
    private fun addEducation(context: Context) {
        EditEducationInfoBottomSheet(
            context,
            null
        ) { educationDetails: EducationInfoState ->
            viewModel.addEducation(educationDetails)
        }.show()
    }
}
