/*
 * Shows a bottom sheet dialog whose Compose content edits a next role, starting from the previous
 * role title and employment type. onCreateDialog builds the styled dialog, and onCreateView sets
 * it fully expanded and hosts NextRoleBottomSheetContent in a ComposeView. Save and delete first
 * call the callback passed in and then close the sheet. Pausing the fragment also closes it.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.android.candidateprofile.data.EmploymentType
import theme.FinnTheme

class JobProfileNextRoleBottomSheet(
    private val previousRole: String,
    private val previousRoleType: EmploymentType,
    private val onClickSave: (nextRole: String, nextRoleType: EmploymentType) -> Unit,
    private val onClickDelete: () -> Unit,
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onPause() {
        super.onPause()
        // The sheet is closed whenever the fragment is paused
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // One dismiss lambda is made per view creation and used as a remember key, so the wrapped
        // save and delete lambdas stay the same across recompositions of this view.
        val dismissDialog = { dismiss() }

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isFitToContents = true
            // With fit-to-contents and the expanded state, the sheet opens at the full height of
            // its content and not at a peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NextRoleBottomSheetContent(
                        previousRole = previousRole,
                        previousRoleType = previousRoleType,
                        onDismiss = dismissDialog,
                        onClickSave = remember(this@JobProfileNextRoleBottomSheet, dismissDialog) {
                            { title, employmentType ->
                                onClickSave(title, employmentType)
                                // The caller gets the new title and type before the sheet closes.
                                dismissDialog()
                            }
                        },
                        onClickDelete = remember(this@JobProfileNextRoleBottomSheet, dismissDialog) {
                            {
                                // The delete callback takes no arguments; the sheet closes only
                                // after it returns.
                                onClickDelete()
                                dismissDialog()
                            }
                        }
                    )
                }
            }
        }
    }
}
