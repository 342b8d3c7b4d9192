/*
 * Shows the breakdown of an offer's total price in a bottom sheet that opens expanded. newInstance
 * stores the PriceEstimate in the arguments bundle under PRICE_ESTIMATE, and onCreateView reads it
 * back and passes it to TotalPriceContent inside a ComposeView themed by NMPTheme.
 * SafePaymentInfo, a separate composable, renders a Description as a title over body text.
 */
package no.fenrivex.transactiontorget.makeoffer.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.makeoffer.api.Description
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import no.fenrivex.transactiontorget.makeoffer.compose.TotalPriceContent

/** The breakdown of the offer's total price (the make-offer flow's total price line opens it). */
class TotalPriceBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    /**
     * onCreateDialog runs before this, so dialog is already the BottomSheetDialog and gets
     * expanded before the content shows. The safe cast skips that step if the dialog is of another
     * type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // This fails with an exception when the fragment was not built through newInstance,
        // because then the arguments or the estimate are missing.
        val priceEstimate = requireArguments().getSerializable(PRICE_ESTIMATE) as PriceEstimate
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    TotalPriceContent(priceEstimate = priceEstimate)
                }
            }
        }
    }

    companion object {
        const val PRICE_ESTIMATE = "PriceEstimate"

        fun newInstance(priceEstimate: PriceEstimate): TotalPriceBottomSheetDialogFragment =
            TotalPriceBottomSheetDialogFragment().apply {
                // The same key is read back in onCreateView, so renaming it on one side only
                // breaks opening the sheet.
                arguments = bundleOf(PRICE_ESTIMATE to priceEstimate)
            }
    }
}

/** What safe payment is: the info sheet's title and text. */
@Composable
fun SafePaymentInfo(safePaymentInfoData: Description) {
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        // The heading semantics let screen readers jump to the title.
        WarpText(text = safePaymentInfoData.title, style = WarpTextStyle.Title3, modifier = Modifier.semantics { heading() })
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        WarpText(text = safePaymentInfoData.text, style = WarpTextStyle.Body)
    }
}
