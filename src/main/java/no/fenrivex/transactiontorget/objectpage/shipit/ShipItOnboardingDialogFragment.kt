/*
 * Shows an onboarding modal as an expanded bottom sheet whose content is the Compose
 * FiksFerdigInfoContent screen, fed with the modal passed to the constructor. The screen's dismiss
 * callback closes the sheet, and its link callback opens the link through an Auth instance taken
 * from Koin. The sheet also closes itself whenever the fragment pauses.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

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
import no.fenrivex.android.auth.Auth
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.objectpage.fiksferdig.FiksFerdigInfoContent
import org.koin.mp.KoinPlatformTools

class ShipItOnboardingDialogFragment(private val onboardingModal: OnboardingModal) : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the BottomSheetDialog style, so onCreateView can cast it and set
        // its behavior.
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    override fun onPause() {
        super.onPause()
        // Closes the sheet on every pause, so it is not still open when the user comes back to
        // this screen.
        dismiss()
    }

    /**
     * Opens the sheet fully expanded instead of at its peek height. If the dialog is not a
     * BottomSheetDialog, the cast gives null and that step is skipped.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    FiksFerdigInfoContent(
                        onboardingModal = onboardingModal,
                        onDismiss = { dismiss() },
                        onLinkClicked = { link -> openExternalLink(link) }
                    )
                }
            }
        }
    }

    private fun openExternalLink(link: String) {
        // A fragment with no context is detached, so the link is dropped without any error.
        context?.let { context ->
            val auth = context.getKoinScope()?.get<Auth>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
            // Auth comes from the context's Koin scope, or from the default Koin root scope when
            // no scope is found.
            auth.openExternalLink(context, link)
        }
    }
}
