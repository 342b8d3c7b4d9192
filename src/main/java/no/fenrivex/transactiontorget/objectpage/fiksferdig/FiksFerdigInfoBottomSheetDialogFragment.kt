/*
 * Shows an onboarding modal as a bottom sheet whose content is drawn with Compose. The sheet opens
 * fully expanded and closes itself whenever the fragment pauses. Link taps go to FinnAuth, which
 * is looked up in Koin.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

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
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.OnboardingModal
import org.koin.mp.KoinPlatformTools

class FiksFerdigInfoBottomSheetDialogFragment(
    private val onboardingModal: OnboardingModal,
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    /**
     * Dismissing on pause keeps the sheet from lingering once the user leaves, for example after a
     * link opens outside the app.
     */
    override fun onPause() {
        super.onPause()
        this.dismiss()
    }

    /**
     * The sheet state is set to expanded before the content is built, so it opens at full height
     * instead of stopping at its peek height.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    FiksFerdigInfoContent(
                        onboardingModal = onboardingModal,
                        onDismiss = { dismiss() },
                        onLinkClicked = { openExternalLink(it) },
                    )
                }
            }
        }
    }

    /**
     * If the fragment no longer has a context, the link tap is ignored.
     */
    private fun openExternalLink(link: String) {
        context?.let { ctx ->
            val scope = ctx.getKoinScope()
            // Fall back to the root Koin scope when the context has no scope of its own
            val finnAuth = scope?.get<FinnAuth>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()
            finnAuth.openExternalLink(ctx, link)
        }
    }
}
