/*
 * Shows the contact form as a Compose view inside a bottom sheet that opens fully expanded. The
 * companion's create packs the ad and contact details into a ContactDialogState in the fragment
 * arguments. onCreate reads that state back, and onCreateView passes its fields to
 * ContactFormView, whose dismiss callback closes the sheet.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.dna.R

class ContactDialogBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var state: ContactDialogState

    companion object {
        const val TAG = "ContactDialogBottomSheetFragment"
        /**
         * Bundle key for the serialized state, read from both the saved instance bundle and the
         * arguments.
         */
        const val CONTACT_DIALOG_STATE = "contact_dialog_state"

        fun create(
            adId: String,
            adTitle: String?,
            contactUrl: String? = null,
            email: String?,
            adContactConfig: AdContactConfig,
            vertical: PulseVertical?
        ): BottomSheetDialogFragment = ContactDialogBottomSheetFragment().also {
            // A missing vertical is reported as a critical exception but does not stop creation,
            // and the null is stored in the state unchanged.
            if (vertical == null) {
                AssertUtils.sendCriticalException(Exception("vertical is null for adId=$adId"))
            }

            it.arguments = Bundle().apply {
                putSerializable(CONTACT_DIALOG_STATE, ContactDialogState(contactUrl, email, adId, adTitle, adContactConfig, vertical))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog).apply {
            // Opens the sheet fully expanded instead of BottomSheetBehavior's default collapsed
            // state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved instance bundle takes priority over the arguments; if neither holds a
        // ContactDialogState, the fragment fails at once with IllegalStateException.
        state = (savedInstanceState?.getSerializable(CONTACT_DIALOG_STATE) as? ContactDialogState)
            ?: (arguments?.getSerializable(CONTACT_DIALOG_STATE) as? ContactDialogState)
            ?: throw IllegalStateException("No state provided")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())

        view.setContent {
            NMPTheme {
                ContactFormView(
                    adId = state.adId,
                    adTitle = state.adTitle,
                    contactUrl = state.contactUrl ?: "",
                    email = state.email ?: "",
                    adContactConfig = state.adContactConfig,
                    vertical = state.vertical,
                    onDismiss = { dialog?.dismiss() }
                )
            }
        }

        return view
    }
}
