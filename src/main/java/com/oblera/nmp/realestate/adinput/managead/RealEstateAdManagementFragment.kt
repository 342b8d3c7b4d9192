package com.oblera.nmp.realestate.adinput.managead

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination real_estate_ad_management of the real_estate_ad_management_graph nav graph, opened by its deeplink
 * app://realestate-adinput/ad_management. Only its navigation entry is here; its part adds the screen.
 */
class RealEstateAdManagementFragment : Fragment() {
    companion object {
        fun createDeepLink(
            adId: Long,
            title: String,
            imageUrl: String,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/ad_management",
                "adId" to adId.toString(),
                "title" to title,
                "imageUrl" to imageUrl,
            )
    }
}
