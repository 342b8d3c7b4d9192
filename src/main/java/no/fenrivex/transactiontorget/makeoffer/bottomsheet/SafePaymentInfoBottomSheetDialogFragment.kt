/*
 * Shows safe payment info in a bottom sheet. newInstance stores the Description in the arguments,
 * and onCreateView reads it back and passes it to the SafePaymentInfo composable inside a
 * ComposeView. The styled dialog comes from onCreateDialog.
 */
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
import no.fenrivex.transactiontorget.makeoffer.api.Description

/**
 * Bottom sheet showing safe payment info, expanded when it is opened.
 */
class SafePaymentInfoBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Filled only from the arguments in onCreateView.
     */
    private var safePaymentInfo: Description? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The unchecked cast throws if the key is missing or holds another type. Without any
        // arguments the field stays null, and the error below fires during composition.
        arguments?.let {
            safePaymentInfo = it.getSerializable(SAFE_PAYMENT_INFO) as Description
        }
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    SafePaymentInfo(
                        safePaymentInfoData = safePaymentInfo ?: error("safePaymentInfo should not be null")
                    )
                }
            }
        }
    }

    companion object {
        const val SAFE_PAYMENT_INFO = "SafePaymentInfo"
        /**
         * Stores the Description under SAFE_PAYMENT_INFO, the key onCreateView reads.
         */
        fun newInstance(safePaymentInfo: Description): SafePaymentInfoBottomSheetDialogFragment {
            return SafePaymentInfoBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    SAFE_PAYMENT_INFO to safePaymentInfo
                )
            }
        }
    }
}
