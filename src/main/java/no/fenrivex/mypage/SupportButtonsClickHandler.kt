/*
 * Shows a bottom sheet with two support options: a help center link and a contact option whose
 * label depends on the build flavor. Each tap is tracked through UserTracking before its target is
 * opened, and the dialog is dismissed afterwards.
 */
package no.fenrivex.mypage

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import no.fenrivex.alertdialog.showBottomSheetDialog
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.customerservice.CustomerSupport
import no.fenrivex.android.track.domain.UserTracking

class SupportButtonsClickHandler(
    val context: Context,
    private val finnAuth: FinnAuth
) {

    fun openSupportDialog() {
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_support,
            null
        )
        // The when covers every Flavor, so FINN gets the live chat label and all other flavors get
        // the contact us label.
        view.findViewById<TextView>(R.id.open_contact_option)
            .setText(
                when (Flavor.fromBuildConfig()) {
                    Flavor.FINN -> R.string.customer_support_livechat
                    Flavor.TORI, Flavor.DBA, Flavor.BLOCKET -> R.string.customer_support_contact_us
                }
            )
        context.showBottomSheetDialog(
            view = view,
            listOfIdsToDismissOnClick = listOf(
                R.id.open_helpcenter,
                R.id.open_contact_option
            ),
        ) { dialog, viewId ->
            when (viewId) {
                R.id.open_helpcenter -> {
                    UserTracking.trackClickOnCustomerService(dialog.context)
                    CustomerSupport.openHelpCenter(dialog.context)
                }
                R.id.open_contact_option -> {
                    // Both labels lead to the same brand contact URL, which is tracked and then
                    // opened through finnAuth.
                    val url = dialog.context.getString(no.fenrivex.dna.R.string.brand_help_center_contact_url)
                    UserTracking.trackClickOnChatWithUs(dialog.context, url)
                    finnAuth.openExternalLink(dialog.context, url)
                }
            }
            dialog.dismiss()
        }
    }
}
