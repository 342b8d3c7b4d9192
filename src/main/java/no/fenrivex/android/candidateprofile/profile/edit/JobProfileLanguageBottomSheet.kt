/*
 * Shows a bottom sheet for editing one language entry. The sheet's content is built in Compose,
 * and its save and delete actions hand the item to callbacks supplied by the caller. The sheet
 * closes after either action, on the content's dismiss action, and whenever the fragment is
 * paused.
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

import no.fenrivex.android.candidateprofile.data.LanguageItem

import theme.FinnTheme

class JobProfileLanguageBottomSheet(private val languageItem: LanguageItem, private val onClickSave: (LanguageItem) -> Unit, private val onClickDelete: (LanguageItem) -> Unit) :
    BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)

    override fun onPause() {
        super.onPause()
        // Closes the sheet whenever the fragment pauses, so it is not still open when the user
        // comes back.
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog is created in onCreateDialog before this runs, so the safe cast finds the
        // BottomSheetDialog here.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheetBehavior = bottomSheetDialog?.behavior
        bottomSheetBehavior?.isFitToContents = true
        // Opens the sheet at full height, sized to its content.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        val dismissDialog = { dismiss() }
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileLanguageBottomSheetContent(
                        languageItem = languageItem,
                        onDismiss = remember(dismissDialog) {
                            { dismissDialog() }
                        },
                        onSave = remember(this@JobProfileLanguageBottomSheet, dismissDialog) {
                            {
                                // The caller's callback runs first, then the sheet closes.
                                onClickSave(it)
                                dismissDialog()
                            }
                        },
                        onDelete = remember(this@JobProfileLanguageBottomSheet, dismissDialog) {
                            {
                                onClickDelete(it)
                                dismissDialog()
                            }
                        },
                    )
                }
            }
        }
    }
}
