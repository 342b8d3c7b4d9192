package no.fenrivex.transactiontorget.makeoffer.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint

class AvailableServicePointsBottomSheetFragment : BottomSheetDialogFragment() {
    private var availableServicePointsData: AvailableServicePointsData? = null
    /**
     * Kept only in memory, not in arguments, so it is null after the system recreates the fragment
     * until the host sets it again.
     */
    var onServicePointSelected: ((SelectedServicePoint) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    /**
     * The sheet is dismissed whenever the fragment is paused.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        arguments?.let {
            // Fails with an exception if the key is missing or holds another type. Without
            // arguments the data stays null.
            availableServicePointsData =
                it.getSerializable(AVAILABLE_SERVICE_POINTS_DATA) as AvailableServicePointsData
        }

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Missing data throws during the first composition, not while the view is
                    // being created.
                    availableServicePointsData?.let {
                        AvailableServicePoints(
                            availableServicePointsData = it,
                            onDismiss = { dismiss() },
                            onServicePointSelected = onServicePointSelected
                        )
                    } ?: error("Available service points data should not be null")
                }
            }
        }
    }

    companion object {
        const val AVAILABLE_SERVICE_POINTS_DATA = "AvailableServicePointsData"
        /**
         * The data goes into arguments so it survives recreation. The selection callback has to be
         * set separately.
         */
        fun newInstance(availableServicePointsData: AvailableServicePointsData): AvailableServicePointsBottomSheetFragment {
            return AvailableServicePointsBottomSheetFragment().apply {
                arguments = bundleOf(
                    AVAILABLE_SERVICE_POINTS_DATA to availableServicePointsData
                )
            }
        }
    }
}
