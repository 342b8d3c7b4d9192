package com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.data

import android.content.Context

import com.example.hybrid.HybridReceiver
import com.oblera.nmp.android.hybrid.NMPHybridHandler

import no.fenrivex.android.networking.isOurDomain

/**
 * Overrides super.handleUrl so that URLs in our own domain are left to the
 * default loading mechanism of the webview.
 */
class DigitalReservationHybridHandler(
    context: Context,
    messageReceivers: List<HybridReceiver>
) : NMPHybridHandler(context, messageReceivers) {
    /**
     * Returning false leaves own-domain URLs to the webview; every other URL still goes through
     * the parent handler.
     */
    override fun handleUrl(url: String): Boolean {
        if (url.isOurDomain) return false
        return super.handleUrl(url)
    }
}
