/*
 * Shows caller-supplied Compose content inside a Material bottom sheet dialog. The caller sets
 * state and content before the sheet is shown. onCreateDialog builds the dialog with the app's
 * bottom sheet style, onStart applies expansion and dragging from state, and onCreateView hosts
 * the content in a ComposeView inside both themes. The content gets a callback that dismisses the
 * sheet, and the sheet also dismisses itself whenever the fragment pauses.
 */
package no.fenrivex.nmpmessaging

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import theme.FinnTheme

class GenericBottomSheetDialogFragment : BottomSheetDialogFragment(){
    private var _dialog: BottomSheetDialog? = null

    var state: GenericBottomSheetDialogState = GenericBottomSheetDialogState()
    lateinit var content: @Composable (onDismiss: () -> Unit) -> Unit

    /**
     * Reading this before onCreateDialog or after onDestroyView throws a NullPointerException.
     */
    private val dialog: BottomSheetDialog
        get() = _dialog!!

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        _dialog = BottomSheetDialog(
            requireContext(),
            no.fenrivex.dna.R.style.BottomSheetDialog
        )
        return dialog
    }

    override fun onStart() {
        super.onStart()
        if (state.expanded) dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.isDraggable = state.isDraggable
    }

    override fun onPause() {
        super.onPause()
        // The sheet closes whenever the fragment pauses, so it is not left open when the screen
        // comes back.
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    FinnTheme {
                        // Without content there is nothing to show, so close the sheet
                        if (::content.isInitialized) {
                            content { dismiss() }
                        } else {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _dialog = null
    }
}
