/*
 * Shows SalaryEditBottomSheetContent in a Material bottom sheet dialog styled with
 * R.style.BottomSheetDialog and wrapped in FinnTheme. Each of the three actions runs the matching
 * constructor callback and then dismisses the sheet, and the sheet also dismisses itself whenever
 * the fragment pauses.
 */
package no.fenrivex.android.candidateprofile.profile.salary

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.dna.R
import theme.FinnTheme

class SalaryEditBottomSheet(
  private val onClickEdit: () -> Unit,
  private val onClickCompare: () -> Unit,
  private val onClickDelete: () -> Unit,
) : BottomSheetDialogFragment() {
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

	/**
	 * Closing on every pause means the sheet does not remain open once the fragment leaves the
	 * resumed state.
	 */
	override fun onPause() {
		super.onPause()
		dismiss()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val dismissDialog = {
			dismiss()
		}

		(dialog as? BottomSheetDialog)?.behavior?.apply {
			// Sizing to the content and opening fully expanded shows all three actions at once
			// rather than a partly collapsed sheet.
			isFitToContents = true
			state = BottomSheetBehavior.STATE_EXPANDED
		}

		return ComposeView(requireContext()).apply {
			setContent {
				FinnTheme {
					// Each handler calls the caller's action first and only then closes the sheet.
					SalaryEditBottomSheetContent(
						onClickEdit = {
							onClickEdit()
							dismissDialog()
						},
						onClickDelete = {
							onClickDelete()
							dismissDialog()
						},
						onClickCompare = {
							onClickCompare()
							dismissDialog()
						},
					)
				}
			}
		}
	}
}
