/*
 * Shows a bottom sheet whose invite-later button dismisses it, runs the caller's callback and then
 * logs a tracking click.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.dna.R
import no.fenrivex.trust.TrustTracking

internal fun showNoneOfTheseBottomSheet(
    context: Context,
    inviteLaterClicked: () -> Unit
) {
    val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    val noneOfTheseLayout =
        LayoutInflater.from(context).inflate(no.fenrivex.trust.R.layout.pickbuyer_none_of_these, null)
    val doneButton = noneOfTheseLayout.findViewById<Button>(no.fenrivex.trust.R.id.pickbuyer_invite_later)
    doneButton.setOnClickListener {
        bottomSheetDialog.dismiss()
        inviteLaterClicked()
        TrustTracking.trackClickInviteBuyerLater(context)
    }
    bottomSheetDialog.setContentView(noneOfTheseLayout)

    // The layout only gets a parent once setContentView has run, so the behaviour lookup must come
    // after it.
    val behavior = BottomSheetBehavior.from(noneOfTheseLayout.parent as View)
    // Height is zero until measured, so peek height is set after layout, letting the collapsed
    // sheet show the whole content.
    ViewUtil.afterLayout(noneOfTheseLayout) { behavior.peekHeight = noneOfTheseLayout.height }
    bottomSheetDialog.show()
}
