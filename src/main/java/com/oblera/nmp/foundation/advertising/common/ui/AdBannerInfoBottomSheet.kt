/*
 * Shows a bottom sheet about banner ads with settings and about links, handing each click to the
 * caller along with the link string from resources. The JvmName gives Java callers the class name
 * AdBannerInfoBottomSheet.
 */
@file:JvmName("AdBannerInfoBottomSheet")

package com.oblera.nmp.foundation.advertising.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.dna.R
import com.oblera.nmp.foundation.advertising.R as AdvertisingR

@SuppressLint("InflateParams")
fun showBannerAdInfoBottomSheet(
    context: Context,
    onExternalLinkClicked: (Context, String) -> Unit
) {
    val inflater = LayoutInflater.from(context)
    val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    // Inflated with no parent because the dialog supplies one in setContentView, which is why the
    // lint warning is suppressed.
    val sheetView: View = inflater.inflate(AdvertisingR.layout.advert_information_view, null)
    setupClickListener(context, onExternalLinkClicked, sheetView, AdvertisingR.id.advert_settings_link_view, AdvertisingR.string.advert_info_settings_button_link)
    setupClickListener(context, onExternalLinkClicked, sheetView, AdvertisingR.id.advert_about_link_view, AdvertisingR.string.advert_info_about_button_link)
    dialog.setContentView(sheetView)
    (sheetView.parent as View).run {
        // A 500dp peek height lets the sheet open mostly expanded rather than at the default peek.
        BottomSheetBehavior.from(this).peekHeight = Convert.dpToPixels(context, 500)
    }
    dialog.show()
}

private fun setupClickListener(context: Context, onExternalLinkClicked: (Context, String) -> Unit, sheetView: View, linkViewId: Int, linkId: Int) {
    val advertisementExternalLinkTextView = sheetView.findViewById<TextView>(linkViewId)
    // Appends the opens-in-browser phrase to the visible label so screen readers announce that the
    // link leaves the app.
    advertisementExternalLinkTextView.contentDescription =
        "${advertisementExternalLinkTextView.text}. ${context.getString(R.string.opens_in_browser)}"
    advertisementExternalLinkTextView.setOnClickListener {
        onExternalLinkClicked(context, context.getString(linkId))
    }
}
