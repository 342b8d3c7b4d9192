/*
 * Shows a full-height bottom sheet built with Compose that has two actions and reports the user's
 * choice to MessagingEidRequiredViewModel. The ad id, optional title and optional vertical travel
 * as one MessagingEidDialogState through the fragment arguments, and onCreate reads that state
 * back. The confirm action records the proceed event and starts AccountHelper.launchEiD. The
 * cancel action, a back press or an outside tap records the abort event.
 */
package no.fenrivex.messaging.ui.eid

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.dna.R
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidRequiredBottomSheetContent
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidRequiredViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessagingEidRequiredBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        const val MESSAGING_EID_DIALOG_STATE = "messaging_eid_dialog_state"
        const val TAG = "MessagingEidRequiredBottomSheetFragment"

        /**
         * Build the fragment through this factory, because onCreate throws when it finds no state
         * in the arguments.
         */
        fun create(
            adId: String,
            adTitle: String? = null,
            pulseVertical: PulseVertical? = null,
        ): BottomSheetDialogFragment {
            return MessagingEidRequiredBottomSheetFragment().apply {
                // All three values go into one bundle entry under MESSAGING_EID_DIALOG_STATE,
                // which onCreate reads with getSerializable.
                arguments = bundleOf(MESSAGING_EID_DIALOG_STATE to MessagingEidDialogState(adId, adTitle, pulseVertical))
            }
        }
    }

    val viewModel: MessagingEidRequiredViewModel by viewModel()

    /**
     * Assigned in onCreate, which runs before onCreateView and onCancel, so both can read it;
     * reading it any earlier throws.
     */
    private lateinit var state: MessagingEidDialogState

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        // Starts fully expanded instead of at the collapsed peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved instance state is checked first and the arguments second; if neither holds a
        // MessagingEidDialogState, the fragment fails here.
        state =
            savedInstanceState?.getSerializable(MESSAGING_EID_DIALOG_STATE) as? MessagingEidDialogState
                ?: arguments?.getSerializable(MESSAGING_EID_DIALOG_STATE) as? MessagingEidDialogState
                ?: throw IllegalStateException("No state provided")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // The Unit key runs this effect once when the content enters composition, not on each
            // recomposition.
            LaunchedEffect(Unit) {
                viewModel.clearMessages()
            }
            NMPTheme {
                MessagingEidRequiredBottomSheetContent(
                    onFerdigClicked = {
                        viewModel.proceedToEidFlow("Pop up", state.adId, state.adTitle, state.vertical)
                        AccountHelper.launchEiD(requireContext()) {
                            // The sheet stays open until launchEiD invokes this callback.
                            dialog?.dismiss()
                        }
                    },
                    onAvbrytClicked = {
                        viewModel.abortEidFlow(state.adId, state.adTitle, state.vertical)
                        dialog?.dismiss()
                    },
                )
            }
        }
    }

    /**
     * Runs on a back press or an outside tap. The Avbryt button calls dismiss(), which does not
     * come through here, so that path reports abort only once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        viewModel.abortEidFlow(state.adId, state.adTitle, state.vertical)
    }
}
