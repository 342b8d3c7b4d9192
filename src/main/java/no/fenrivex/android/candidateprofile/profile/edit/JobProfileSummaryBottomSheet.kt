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
import theme.FinnTheme

/**
 * Sheet for editing the summary text. Saving passes the new text to the callback and closes the
 * sheet.
 */
class JobProfileSummaryBottomSheet(
    private val summary: String,
    private val onClickSave: (newSummary: String) -> Unit,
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
        val dismissDialog = { dismiss() }

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Sized to its content and opened fully expanded rather than at the peek height.
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileSummaryBottomSheetContent(
                        summary = summary,
                        onClickClose = remember(dismissDialog) { { dismissDialog() } },
                        onClickSave = remember(this@JobProfileSummaryBottomSheet, dismissDialog) {
                            { newSummary ->
                                onClickSave(newSummary)
                                // The caller gets the new summary before the sheet is dismissed.
                                dismissDialog()
                            }
                        }
                    )
                }
            }
        }
    }
}
